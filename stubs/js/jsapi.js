/*
 * Stand-in for Google's AJAX API loader, which can no longer be had. GoogleAjaxServer serves it
 * at the address AjaxTranslate loads. It does NOT translate: google.language.translate calls
 * back at once with the text tagged with its language pair, "[en>fr] text", so that a run can
 * be followed through the program.
 */
(function () {
    var modules = {
        language: {
            translate: function (text, from, to, callback) {
                callback({ translation: '[' + from + '>' + to + '] ' + text });
            }
        }
    };
    window.google.load = function (module, version) {
        if (!modules[module]) {
            throw new Error('Unknown module: ' + module);
        }
        window.google[module] = modules[module];
    };
})();
