/** The Excel import page: the task list, and for a task the upload, verification and submit of a file. */
(function () {
    var API = '/excel/submit';
    var task = null, processId = null;

    document.getElementById('es-root').innerHTML =
        '<h2>Excel import</h2><p id="es-user"></p><p id="es-msg"></p>' +
        '<p><input id="es-keyword" placeholder="Task name"> <button id="es-search">Search</button></p>' +
        '<table><thead><tr><th></th><th>Task</th><th>Template</th><th>Created</th><th>Last submit</th><th></th></tr>' +
        '</thead><tbody id="es-tasks"></tbody></table>' +
        '<p><button id="es-delete">Delete selected</button></p>' +
        '<p><input id="es-name" placeholder="Task name"> <input id="es-path" placeholder="Template path"> ' +
        '<button id="es-add">Add task</button></p>' +
        '<div id="es-task" class="es-hidden"><h3 id="es-task-name"></h3>' +
        '<input type="file" id="es-file" accept=".xls,.xlsx"> <button id="es-import">Upload and verify</button> ' +
        '<progress id="es-progress" max="100" value="0"></progress><ul id="es-result"></ul>' +
        '<button id="es-failure" class="es-hidden">Download failure file</button> ' +
        '<button id="es-submit" class="es-hidden">Submit</button></div>';

    function $(id) { return document.getElementById(id); }

    function show(text, error) {
        $('es-msg').textContent = text;
        $('es-msg').className = error ? 'es-error' : '';
    }

    function fail(e) { show(e.message, true); }

    /** The data of a {"data": ...} answer; an error answer or an errorMsg in the data rejects. */
    function answer(res) {
        return res.text().then(function (text) {
            var json;
            try {
                json = JSON.parse(text);
            } catch (e) {
                throw new Error(res.status + ' ' + res.statusText);
            }
            var data = json.data, msg = json.errorMsg || (data && data.errorMsg);
            if (msg || !res.ok) {
                throw new Error(msg || json.errorCode || res.statusText);
            }
            return data;
        });
    }

    function call(method, path, body) {
        var init = {method: method, credentials: 'same-origin'};
        if (body !== undefined) {
            init.body = JSON.stringify(body);
            init.headers = {'Content-Type': 'application/json'};
        }
        return (method === 'PUT' ? put2post(API + path, init.body, init.headers) : fetch(API + path, init)).then(answer);
    }

    function q(name, value) { return name + '=' + encodeURIComponent(value); }

    function time(t) { return t ? new Date(t).toLocaleString() : ''; }

    function cell(row, text) {
        var td = row.insertCell(-1);
        td.textContent = text;
        return td;
    }

    function button(parent, text, onclick) {
        var b = document.createElement('button');
        b.textContent = text;
        b.onclick = onclick;
        parent.appendChild(b);
    }

    function load() {
        return call('GET', '/tasks?' + q('keyword', $('es-keyword').value)).then(function (tasks) {
            var body = $('es-tasks');
            body.innerHTML = '';
            tasks.forEach(function (t) {
                var row = body.insertRow(-1), box = document.createElement('input');
                box.type = 'checkbox';
                box.value = t.id;
                row.insertCell(-1).appendChild(box);
                cell(row, t.taskName);
                cell(row, t.reportPath);
                cell(row, time(t.createTime));
                cell(row, time(t.submitTime));
                var actions = cell(row, '');
                button(actions, 'Import', function () { open(t); });
                button(actions, 'Rename', function () { rename(t); });
            });
        });
    }

    /** Reloads the list, then shows the text. */
    function reload(text) {
        return function () {
            return load().then(function () {
                show(text);
            });
        };
    }

    function rename(t) {
        var name = window.prompt('New name', t.taskName);
        if (name) {
            call('PUT', '/task', {id: t.id, taskName: name}).then(reload('Task renamed')).catch(fail);
        }
    }

    function reset() {
        processId = null;
        $('es-result').innerHTML = '';
        $('es-progress').value = 0;
        $('es-failure').className = $('es-submit').className = 'es-hidden';
    }

    function open(t) {
        task = t;
        reset();
        show('');
        $('es-task-name').textContent = t.taskName;
        $('es-task').className = '';
    }

    /** Shows the process's progress while the request on it runs. */
    function track(request) {
        var id = processId, done = false;
        var timer = setInterval(function () {
            call('GET', '/process?' + q('processId', id)).then(function (p) {
                if (!done) {
                    $('es-progress').value = p.process;
                }
            }, function () {});
        }, 500);
        return request.finally(function () {
            done = true;
            clearInterval(timer);
        });
    }

    function verified(data) {
        var passed = true;
        $('es-progress').value = 100;
        (data.verifyInfo || []).forEach(function (v) {
            var li = document.createElement('li');
            li.textContent = v.sheetName + ': ' + (v.success ? 'passed' : 'failed');
            li.className = v.success ? 'es-ok' : 'es-error';
            (v.errorMsgList || []).forEach(function (m) {
                li.appendChild(document.createElement('div')).textContent = m;
            });
            $('es-result').appendChild(li);
            passed = passed && v.success;
        });
        $('es-failure').className = data.exportfile ? '' : 'es-hidden';
        $('es-submit').className = passed && !data.noAttr ? '' : 'es-hidden';
        show(data.exporterror ? 'The failure file could not be written: ' + data.exporterror
            : data.noAttr ? 'The template has no verification rules' : passed ? 'Every sheet passed' : 'Some sheets failed',
            !passed || data.exporterror);
    }

    $('es-search').onclick = function () { load().catch(fail); };

    $('es-add').onclick = function () {
        call('POST', '/task', {taskName: $('es-name').value, reportPath: $('es-path').value})
            .then(reload('Task added')).catch(fail);
    };

    $('es-delete').onclick = function () {
        var ids = [].map.call(document.querySelectorAll('#es-tasks input:checked'), function (b) {
            return b.value;
        });
        if (ids.length) {
            call('DELETE', '/tasks', ids).then(reload('Tasks deleted')).catch(fail);
        }
    };

    $('es-import').onclick = function () {
        var file = $('es-file').files[0];
        if (!file) {
            return show('Choose an Excel file', true);
        }
        reset();
        show('Uploading ' + file.name);
        fetch('/attachments?' + q('filename', file.name), {method: 'POST', body: file, credentials: 'same-origin'})
            .then(answer).then(function (attachId) {
                show('Reading the file into the template');
                return call('GET', '/preparation?' + q('taskId', task.id) + '&' + q('attachId', attachId));
            }).then(function (data) {
                processId = data.processId;
                show('Verifying');
                return track(call('POST', '/verification?' + q('processId', processId)));
            }).then(verified).catch(fail);
    };

    $('es-failure').onclick = function () {
        fetch(API + '/failure/file?' + q('processId', processId), {credentials: 'same-origin'}).then(function (res) {
            if (!res.headers.get('Content-Disposition')) {
                return answer(res);
            }
            return res.blob().then(function (blob) {
                var a = document.createElement('a');
                a.href = URL.createObjectURL(blob);
                a.download = 'Wrong.xls';
                a.click();
            });
        }).catch(fail);
    };

    $('es-submit').onclick = function () {
        $('es-submit').className = 'es-hidden';
        show('Submitting');
        track(call('POST', '/execution?' + q('processId', processId))).then(function () {
            $('es-progress').value = 100;
        }).then(reload('The data was submitted')).catch(fail);
    };

    try {
        var me = JSON.parse($('es-personal').textContent);
        $('es-user').textContent = 'Signed in as ' + me.userName;
    } catch (e) {
        // the page was filled without a signed-in user
    }
    load().catch(fail);
})();
