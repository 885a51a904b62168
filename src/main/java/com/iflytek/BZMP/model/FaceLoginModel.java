/*
 * Holds a face-login reply: a result string, a response code and a numeric score, each with a
 * plain getter and setter.
 */
package com.iflytek.BZMP.model;

public class FaceLoginModel extends BaseData {

	private String result;
	private String responseCode;
	private double score;

	public String getResponseCode() {
		return responseCode;
	}

	public String getResult() {
		return result;
	}

	public double getScore() {
		return score;
	}

	public void setResponseCode(String responseCode) {
		this.responseCode = responseCode;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setScore(double score) {
		this.score = score;
	}

}
