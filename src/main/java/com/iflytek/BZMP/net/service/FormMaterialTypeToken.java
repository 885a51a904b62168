/*
 * Captures the generic type List<ImageURL> so that Gson can turn a category's JSON array into
 * ImageURL objects for formMaterial.
 */
package com.iflytek.BZMP.net.service;

import com.google.gson.reflect.TypeToken;
import com.iflytek.BZMP.domain.ImageURL;

import java.util.List;

class FormMaterialTypeToken extends TypeToken<List<ImageURL>> {

	final YZTHttpService service;

	FormMaterialTypeToken(YZTHttpService yztHttpService){
		service = yztHttpService;
	}
}
