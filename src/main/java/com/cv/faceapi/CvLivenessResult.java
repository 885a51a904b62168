package com.cv.faceapi;

/**
 * Result of CvFaceLiveness.liveness: mStatus -1 = no decision yet, -2 = start over, otherwise bit
 * flags of the motions seen (1 blink, 2 mouth open, 4 head motion).
 */
public class CvLivenessResult {
	public int mStatus;
}
