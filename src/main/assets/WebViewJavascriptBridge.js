// Page side of the app's JS bridge (com.lib.web.v3.BaseCore is the native side). The web container injects
// this file into every finished page. Messages are JSON objects with the keys handlerName, data, callbackId,
// responseId and responseData. The page queues its messages and signals native by loading
// yy://__QUEUE_MESSAGE__/; native then runs WebViewJavascriptBridge._fetchQueue(), and the page hands the
// queue back as yy://return/_fetchQueue/<encoded JSON array>. Native delivers to the page with
// WebViewJavascriptBridge._handleMessageFromNative(<JSON text>). Pages register their handlers when the
// document event WebViewJavascriptBridgeReady fires (at injection, before native sends its startup messages).
(function () {
    if (window.WebViewJavascriptBridge) {
        return;
    }
    var SCHEME = 'yy://';
    var QUEUE_MESSAGE = '__QUEUE_MESSAGE__/';
    var sendQueue = [];
    var handlers = {};
    var callbacks = {};
    var nextId = 1;
    var defaultHandler = null;

    var frame = document.createElement('iframe');
    frame.style.display = 'none';
    document.documentElement.appendChild(frame);

    function signal(url) {
        frame.src = url;
    }

    function send(message, responseCallback) {
        if (responseCallback) {
            var callbackId = 'cb_' + (nextId++) + '_' + new Date().getTime();
            callbacks[callbackId] = responseCallback;
            message.callbackId = callbackId;
        }
        sendQueue.push(message);
        signal(SCHEME + QUEUE_MESSAGE);
    }

    function replyTo(callbackId) {
        return function (responseData) {
            send({ responseId: callbackId, responseData: responseData });
        };
    }

    function dispatch(messageJSON) {
        var message = JSON.parse(messageJSON);
        if (message.responseId) {
            var callback = callbacks[message.responseId];
            if (callback) {
                delete callbacks[message.responseId];
                callback(message.responseData);
            }
            return;
        }
        var respond = message.callbackId ? replyTo(message.callbackId) : function () {};
        var handler = (message.handlerName && handlers[message.handlerName]) || defaultHandler;
        if (handler) {
            handler(message.data, respond);
        }
    }

    window.WebViewJavascriptBridge = {
        init: function (handler) {
            defaultHandler = handler;
        },
        registerHandler: function (handlerName, handler) {
            handlers[handlerName] = handler;
        },
        callHandler: function (handlerName, data, responseCallback) {
            send({ handlerName: handlerName, data: data }, responseCallback);
        },
        send: function (data, responseCallback) {
            send({ data: data }, responseCallback);
        },
        _fetchQueue: function () {
            var queue = JSON.stringify(sendQueue);
            sendQueue = [];
            signal(SCHEME + 'return/_fetchQueue/' + encodeURIComponent(queue));
        },
        _handleMessageFromNative: dispatch
    };

    var ready = document.createEvent('Events');
    ready.initEvent('WebViewJavascriptBridgeReady');
    ready.bridge = window.WebViewJavascriptBridge;
    document.dispatchEvent(ready);
})();
