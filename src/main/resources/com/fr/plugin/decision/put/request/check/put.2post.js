/**
 * Sends a PUT; when the network refuses it (a network error or HTTP 405), sends it again as a POST
 * that carries the method in the X-HTTP-Method-Override header. Answers fetch's promise.
 */
function put2post(url, body, headers) {
    function send(method) {
        var h = {};
        for (var k in headers) {
            h[k] = headers[k];
        }
        if (method === 'POST') {
            h['X-HTTP-Method-Override'] = 'PUT';
        }
        return fetch(url, {method: method, headers: h, body: body, credentials: 'same-origin'});
    }
    return send('PUT').then(function (res) {
        return res.status === 405 ? send('POST') : res;
    }, function () {
        return send('POST');
    });
}
