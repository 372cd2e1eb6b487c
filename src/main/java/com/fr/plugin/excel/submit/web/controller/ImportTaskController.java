/*
 * Lists the Excel submit tasks visible to a user, with a keyword the implementation may apply;
 * FRControllerFactory picks which implementation a user gets.
 */
package com.fr.plugin.excel.submit.web.controller;

import com.fr.plugin.excel.submit.web.bean.ExcelSubmitTaskBean;

import java.util.List;

public interface ImportTaskController {
    List<ExcelSubmitTaskBean> getExcelSubmitTasks(String userId, String keyword) throws Exception;
}
