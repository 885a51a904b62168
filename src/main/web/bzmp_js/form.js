// The forms' shared script, in the app's web bundle (bzmp_js.zip, unpacked at start beside the
// downloaded forms). A form page sets `form` and calls start() on load:
//   title; pageId (page id of getFormInfo, wfcode of the submission); fields [{name, label, type:
//   text | date | fczh}]; materials [name]; submit (subform | subformbase | subformwithFilebase);
//   sqswType; sspt and matterName of the matter; level (authentication level the matter asks for,
//   "0" for none) and twice (not "0" when it asks for a second face check).
// The page asks for the user (userInfo); the native side answers getXxxVoStr, then onlineSbHandler,
// which sends a logged-out user to log in and a user without ID number to complete it (both
// screens bring the user back through onlineSbHandler), then fills the form (getFormInfo).
// 提交 sends an enterprise not yet authenticated to authenticate where the matter's level needs it;
// a person passes the native face check (Echo faceAuth weighs the authLevel), then it submits.
var user = null, userType = '', materials = {}, current = '', uuid = 'F' + new Date().getTime();

function $(id) {
	return document.getElementById(id);
}

function echo(action, args, success) {
	cordova.exec(success || null, null, 'Echo', action, args || []);
}

function state(text) {
	$('state').textContent = text;
}

function start() {
	var html = '';
	for (var i = 0; i < form.fields.length; i++) {
		var f = form.fields[i];
		html += '<p>' + f.label + '：<input id="' + f.name + '"'
			+ (f.type == 'date' ? ' readonly onclick="pickDate(this)"' : '')
			+ (f.type == 'fczh' ? ' onchange="echo(\'getFcxx\', [this.value])"' : '') + '></p>';
	}
	$('fields').innerHTML = html;
	html = '';
	for (var i = 0; i < form.materials.length; i++) {
		materials[form.materials[i]] = [];
		html += '<p>' + form.materials[i] + '：<span id="m' + i + '"></span> ';
		if (form.submit == 'subform') {
			html += '<button onclick="add(' + i + ', \'picture\')">拍照</button><button onclick="add(' + i + ', \'file\')">选择文件</button>';
		} else if (form.submit == 'subformbase') {
			html += '<button onclick="add(' + i + ', \'takePhotoOrChooseFile\')">上传</button><button onclick="add(' + i + ', \'confirmDeleteFile\')">删除</button>';
		} else {
			html += '<button onclick="add(' + i + ', \'takePhotoOrChooseFileYZT\')">上传</button>';
		}
		html += '<button id="d' + i + '" style="display:none" onclick="add(' + i + ', \'downloadFile\')">使用已有证照</button></p>';
	}
	$('materials').innerHTML = html;
	echo('userInfo');
}

function pickDate(input) {
	cordova.exec(function (d) {
		input.value = d.year + '-' + d.month + '-' + d.day;
	}, null, 'DatePickerPlugin', 'datePicker:date', []);
}

// --- the user ---

function getPersonVoStr(s) {
	setUser(s, '1');
}

function getEnterpriseVoStr(s) {
	setUser(s, '2');
}

function getAgentVoStr(s) {
	setUser(s, '3');
}

function setUser(s, type) {
	var old = user;
	user = s ? JSON.parse(s) : null;
	userType = type;
	// 证件号码改过：确认是否当前用户，服务器上已是新号码时重新登录
	if (user && old && type == '1' && user.sfzh != old.sfzh) {
		echo('serialize', [user.sfzh, old.sfzh || '']);
	}
}

function onlineSbHandler() {
	if (!user) {
		echo('login');
	} else if (!(userType == '2' ? user.zjhm : userType == '1' ? user.sfzh : 'agent')) {
		echo('userChangeZjhm');
	} else if (userType == '1') {
		state('正在获取表单信息...');
		echo('getFormInfo', [form.pageId, user.sfzh]);
	}
}

// --- the form's data: fields by name, certificates the server keeps, a house by its number ---

function fill(data) {
	for (var name in data) {
		if ($(name) && !$(name).value) {
			$(name).value = data[name];
		}
	}
}

function setFormInfo(json) {
	var rows = JSON.parse(json);
	state('');
	for (var i = 0; i < rows.length; i++) {
		var r = rows[i], m = form.materials.indexOf(r.columnName);
		if ($(r.columnTAg) && r.columnValues) {
			$(r.columnTAg).value = r.columnValues;
		} else if (m >= 0 && r.columnValues == '1') {
			$('d' + m).style.display = '';
			$('d' + m).value = r.columntype;
		}
	}
}

function setMailAddress(address) {
	fill({xjd: address});
}

function setFamliyMemberData(data) {
	fill(JSON.parse(data));
}

function reFreshFcxx(data) {
	fill(JSON.parse(data));
}

function getFcxxFail() {
	state('未查询到该房产证号的信息');
}

// --- materials ---

function add(i, action) {
	current = form.materials[i];
	if (action == 'takePhotoOrChooseFileYZT') {
		echo(action, [JSON.stringify({_uuid: uuid, _wfcode: form.pageId, _category: current})]);
	} else if (action == 'downloadFile') {
		echo(action, [user.sfzh, $('d' + i).value]);
	} else if (action != 'confirmDeleteFile' || materials[current].length) {
		echo(action);
	}
}

function show(name) {
	var files = materials[name], text = '';
	for (var i = 0; i < files.length; i++) {
		text += files[i].url.substring(files[i].url.lastIndexOf('/') + 1) + ' ';
	}
	$('m' + form.materials.indexOf(name)).textContent = text;
}

// A file of the current material on this device: kept for the submission, or uploaded at once.
function getFileUrl(path, size) {
	var file = {type: '0', url: path, size: size};
	if (form.submit == 'subformbase') {
		state('正在上传...');
		echo(/\.(jpg|png)$/i.test(path) ? 'uploadImage' : 'uploadFile',
			[JSON.stringify({uuid: uuid, wfcode: form.pageId, name: current}), JSON.stringify([file])]);
	}
	materials[current].push(file);
	show(current);
}

function getPictureImg(path) {
	getFileUrl(path, '0');
}

function downloadFileFail() {
	state('证照下载失败');
}

function warnMessage() {
	state('文件无法读取，请重新选择');
}

function warnFileSize() {
	state('文件过大，请重新选择');
}

function uploadOneFileSucc(attachGuid) {
	var files = materials[current];
	files[files.length - 1].id = attachGuid;
	state('上传成功');
}

function uploadOneFileFail() {
	materials[current].pop();
	show(current);
	state('上传失败，请重试');
}

function onSuccess(file) {
	materials[file.name].push({url: file.filePath, id: file.id});
	show(file.name);
	state('上传成功');
}

function onFail(message) {
	state(message);
}

// after 确定 in the native confirmation: the current material's last file
function deleteFile() {
	var files = materials[current];
	echo('deleteFile', [files[files.length - 1].id]);
}

function deleteFileSucc() {
	materials[current].pop();
	show(current);
	state('删除成功');
}

function deleteFileFail() {
	state('删除失败');
}

// --- submission ---

function submitForm() {
	for (var i = 0; i < form.fields.length; i++) {
		if (!$(form.fields[i].name).value) {
			return state('请填写' + form.fields[i].label);
		}
	}
	for (var name in materials) {
		if (!materials[name].length) {
			return state('请上传' + name);
		}
	}
	if (form.level > 0 && userType == '2' && user.isChick != 'true') {
		echo('authrned');
	} else if (userType == '1') {
		echo('faceAuth', [user.authLevel, form.level, form.twice, ''], faceAuthSuccess);
	} else {
		faceAuthSuccess();
	}
}

// the face check passed, or was not needed
function faceAuthSuccess() {
	echo('netStatus', ['1']);
}

var faceAuthContinue = faceAuthSuccess, deal = faceAuthSuccess;

function netStatus() {
	var content = {wfcode: form.pageId, username: user.loginname, sqswType: form.sqswType || '',
		regionCode: form.sspt, matterName: form.matterName};
	for (var i = 0; i < form.fields.length; i++) {
		content[form.fields[i].name] = $(form.fields[i].name).value;
	}
	state('正在提交...');
	if (form.submit == 'subform') {
		echo('subform', [JSON.stringify({formContent: content, materialName: form.materials}), JSON.stringify(materials)]);
	} else if (form.submit == 'subformbase') {
		echo('subformbase', [JSON.stringify({formContent: content, materialName: {uuid: uuid}})]);
	} else {
		var files = [];
		for (var name in materials) {
			for (var i = 0; i < materials[name].length; i++) {
				files.push({url: materials[name][i].url, name: name});
			}
		}
		echo('subformwithFilebase', files);
	}
}

var submitTest = netStatus;

function submit_suc() {
	state('提交成功');
}

function submit_error() {
	state('提交失败，请重新提交');
}

function updateCurrentState() {
	state('提交成功，等待受理');
}
