/*
 * Validates identity-number strings. validateSfz first checks length and digits with a regex, then
 * checks that the embedded birth date survives a round trip through java.util.Date. For
 * 18-character numbers it also compares the last character with a weighted mod-11 check character.
 * validateZjhm only matches a pattern of eight letters or digits, a hyphen and one more letter or
 * digit. Failures are reported through console prints and a false result, not exceptions.
 */
package com.iflytek.BZMP.utils;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ZjhmVerUtils {

	/**
	 * 验证15位身份证号码
	 * 18位身份证号码
	 * @param idno 身份证号码
	 */
	public static boolean validateSfz(String idno) {
		boolean isPass = false;
		// Upper-casing lets a lowercase trailing x pass both the regex and the check-character
		// comparison; a null argument throws NullPointerException here.
		idno = idno.toUpperCase();
		// 1.校验长度，类型
		String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
		Pattern p = Pattern.compile(regex);
		Matcher m1 = p.matcher(idno);
		boolean isOk = m1.matches();
		if (!isOk) {
			System.out.println("输入的身份证号长度不对，或者号码不符合规定！\n15位号码应全为数字，18位号码末位可以为数字或X。");
			isPass = false;
		} else {
			//2.校验生日
			if (idno.length() == 15) {
				String arr0 = idno.substring(0, 6);
				String arr2 = idno.substring(6, 8);
				String arr3 = idno.substring(8, 10);
				String arr4 = idno.substring(10, 12);
				String arr5 = idno.substring(12, 15);
				// If the parsed date's year, month or day differs from the digits, as with an
				// impossible 30 February, the number fails.
				Date date = new Date("19" + arr2 + "/" + arr3 + "/" + arr4);
				// getYear returns the year minus 1900, so "19" + "85" parses to a year whose
				// getYear is 85, matching the two-digit field.
				boolean year = date.getYear() == Integer.parseInt(arr2);
				boolean month = (date.getMonth() + 1) == Integer.parseInt(arr3);
				boolean day = date.getDate() == Integer.parseInt(arr4);
				if (!(year && month && day)) {
					System.out.println("输入的身份证号里出生日期不对！");
				} else {
					// 前17位的加权因子
					Integer[] arr = new Integer[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
					String[] arr1 = new String[] { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
					// Inserting "19" after the six-digit prefix widens the 15 digits to the
					// 17-digit form the weights expect; a 15-digit number still passes on the
					// regex and date checks alone.
					String rid = idno.substring(0, 6) + "19" + idno.substring(6, idno.length());
					int sum = 0;
					for (int i = 0; i < 17; i++) {
						sum = sum + Integer.parseInt(rid.substring(i, i + 1)) * arr[i];
					}
					rid = rid + arr1[sum % 11];
					isPass = true; // 15位验证通过
				}
			} else if (idno.length() == 18) {
				String arr0 = idno.substring(0, 6);
				String arr1 = idno.substring(6, 10);
				String arr2 = idno.substring(10, 12);
				String arr3 = idno.substring(12, 14);
				String arr4 = idno.substring(14, 17);
				System.out.println("arr1" + arr0 + "arr2" + arr1 + "arr3" + arr2 + "arr4" + arr3 + "arr5" + arr4);
				Date date = new Date(arr1 + "/" + arr2 + "/" + arr3);
				// Here the year field has four digits, so 1900 is added back before comparing.
				boolean year = (date.getYear()+ 1900) == Integer.parseInt(arr1);
				boolean month = (date.getMonth() + 1) == Integer.parseInt(arr2);
				boolean day = date.getDate() == Integer.parseInt(arr3);

				System.out.println((date.getYear()) + "====" + (date.getMonth() + 1) + "=====" + (date.getDate()));

				if (!(year && month && day)) {
					System.out.println("输入的身份证号里出生日期不对！");
				} else {
					// 前17位的加权因子
					int[] arr = new int[] { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
					String[] arr6 = new String[] { "1", "0", "X", "9", "8", "7", "6", "5", "4", "3", "2" };
					int sum1 = 0;
					for (int i = 0; i < 17; i++) {
						System.out.println("i" + i);
						System.out.println(idno.substring(i, i + 1));
						// Example: if the weighted sum is 189, then 189 % 11 = 2 and arr6[2] gives
						// "X" as the expected last character.
						sum1 = sum1 + Integer.parseInt(idno.substring(i, i + 1)) * arr[i];
					}
					String rid = arr6[sum1 % 11];
					System.out.println(idno.substring(17, 18));
					if (!rid.equals(idno.substring(17, 18))) {
						System.out.println("18位身份证的校验码不正确！应该为：" + rid);
					} else {
						isPass = true; //18位验证通过
					}
				}
			}
		}
		return isPass;
	}

	/**
	 * 证件号码由8位字母或数字、1位分隔符“-”和1位字母或数字的校验码组成
	 */
	public static boolean validateZjhm(String str) {
		// "1234ABCD-5" matches, while "1234ABC-5" fails because only seven characters come before
		// the hyphen; a null argument throws in matcher.
		String regex = "^[a-zA-Z0-9]{8}-[a-zA-Z0-9]$";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(str);
		return m.matches();
	}

}
