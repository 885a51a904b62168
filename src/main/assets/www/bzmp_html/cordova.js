// Bridge to the native side (the Cordova stand-in in stubs/): cordova.exec(success, fail, service,
// action, args) reaches the plugin named in res/xml/config.xml; its result comes back through
// cordova.callbackFromNative(id, ok, status, message, keepCallback), status 0 meaning no result yet.
var cordova = {
	callbacks: {},
	callbackId: 0,
	exec: function (success, fail, service, action, args) {
		var id = service + (++cordova.callbackId);
		if (success || fail) {
			cordova.callbacks[id] = {success: success, fail: fail};
		}
		_cordovaNative.exec(service, action, id, JSON.stringify(args || []));
	},
	callbackFromNative: function (id, ok, status, message, keepCallback) {
		var cb = cordova.callbacks[id];
		if (!cb) {
			return;
		}
		var f = ok ? cb.success : cb.fail;
		if (status != 0 && f) {
			f(message);
		}
		if (!keepCallback) {
			delete cordova.callbacks[id];
		}
	}
};
