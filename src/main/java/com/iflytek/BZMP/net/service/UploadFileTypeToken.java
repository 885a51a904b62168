/*
 * Carries the List<ImageURL> type that uploadOneFile hands to Gson when it reads its file-info
 * JSON array.
 */
package com.iflytek.BZMP.net.service;

import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.domain.ImageURL;

import java.util.List;

class UploadFileTypeToken extends TypeToken<List<ImageURL>> {
	final YZTHttpService service;
	UploadFileTypeToken(YZTHttpService yztHttpService){
		service = yztHttpService;
	}
}
