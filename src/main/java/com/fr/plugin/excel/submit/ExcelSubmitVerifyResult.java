/*
 * Mutable holder for one sheet's verification outcome with no logic of its own: each getter
 * returns what its setter last stored, and the message list is kept by reference, not copied, so
 * later changes to the caller's list show through.
 */
package com.fr.plugin.excel.submit;

import java.util.List;

/**
 * The verification result of one sheet, written to JSON under verifyInfo.
 */
public class ExcelSubmitVerifyResult {
    private String sheetName;
    /**
     * False until set; in the import test a sheet that fails carries its verifier messages in
     * errorMsgList, and a passing sheet reports true.
     */
    private boolean success;
    private List<String> errorMsgList;

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<String> getErrorMsgList() {
        return errorMsgList;
    }

    public void setErrorMsgList(List<String> errorMsgList) {
        this.errorMsgList = errorMsgList;
    }
}
