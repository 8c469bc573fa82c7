/*
 * Stand-in for the browser environment script that AjaxTranslate loads first: the stand-in
 * loader of Google's AJAX API (jsapi.js) needs only a window object, the global scope.
 */
var window = this;
