// One matter's guide, shared by ServerSearch.html and SearchContent.html. The app hands the matter
// over with showMatter(vo); the controls call the Echo plugin.
var matter = null;

function $(id) {
	return document.getElementById(id);
}

function echo(action, args, success) {
	cordova.exec(success || null, null, 'Echo', action, args);
}

function showMatter(vo) {
	if (!vo) {
		$('name').textContent = '未找到该事项';
		return;
	}
	matter = vo;
	$('name').textContent = vo.name;
	$('days').textContent = vo.openDaysDesc || '';
	$('guide').textContent = '正在获取办事指南...';
	$('image').style.display = 'none';
	$('form').style.display = vo.htmlNet ? '' : 'none';
	echo('ssdw', [vo.gsbmsx, vo.ssptsx], function (dept) {
		$('dept').textContent = dept;
	});
	echo('imageurl', [vo.objectId]);
}

function imageUrl_suc(image, guide) {
	$('image').src = image;
	$('image').style.display = '';
	$('guide').innerHTML = guide;
}

function imageUrl_error() {
	$('guide').textContent = '暂无办事指南';
}

function downloadHtml() {
	echo('form', [matter.htmlNet, matter.objectId]);
}

function downloadSuccess(path) {
	location.href = 'file://' + path.split('#')[0];
}

function downloadFail() {
	$('guide').textContent = '表单下载失败，请重试';
}

// 在线缴费：个人登录后才能办理。userInfo 答以 getXxxVoStr、onlineSbHandler；登录后再次答来。
var paying = false, payer = null;

function pay() {
	paying = true;
	payer = null;
	echo('userInfo', []);
}

function getPersonVoStr(s) {
	payer = s;
}

function getEnterpriseVoStr() {
	payer = null;
}

var getAgentVoStr = getEnterpriseVoStr;

function onlineSbHandler() {
	if (paying) {
		paying = !payer;
		echo(payer ? 'pay' : 'login', payer ? [matter.objectId, matter.ssptsx] : []);
	}
}
