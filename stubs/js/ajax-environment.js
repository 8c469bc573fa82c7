/*
 * Stand-in for the AJAX environment script that AjaxTranslate loads second: it sets up the
 * google namespace that the stand-in loader (jsapi.js) fills.
 */
window.google = window.google || {};
