package com.fr.report.worksheet;

import com.fr.data.Verifier;
import com.fr.data.VerifyResult;
import com.fr.report.cell.CellElement;
import com.fr.report.report.WriteECReport;
import com.fr.script.Calculator;
import com.fr.stable.ColumnRow;
import com.fr.web.core.utils.ESProgressPercent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the host platform's executed sheet: a write report with its own calculator.
 */
public class CalculatableResWorkSheet extends WorkSheet implements WriteECReport {
    private final Calculator calculator = new Calculator();

    public CalculatableResWorkSheet(String name, List<Verifier> verifiers) {
        super(name, verifiers);
    }

    public Calculator getCalculator() {
        return calculator;
    }

    /**
     * Checks each verifier on every row after the header row up to the last row holding a value:
     * a row fails when its cell in the verifier's column is empty or does not match.
     */
    @Override
    public VerifyResult[] checkVerifiers() {
        List<Verifier> verifiers = getVerifiers() == null ? Collections.<Verifier>emptyList() : getVerifiers();
        VerifyResult[] results = new VerifyResult[verifiers.size()];
        for (int i = 0; i < results.length; i++) {
            Verifier verifier = verifiers.get(i);
            List<String> failed = new ArrayList<String>();
            int rowCount = getRowCount();
            for (int row = 1; row < rowCount; row++) {
                CellElement cell = getCellElement(verifier.getColumn(), row);
                if (cell == null || !verifier.matches(String.valueOf(cell.getValue()))) {
                    failed.add(ColumnRow.valueOf(verifier.getColumn(), row).toString());
                }
            }
            results[i] = failed.isEmpty()
                    ? new VerifyResult(Verifier.Status.SUCCESS, null, new String[0])
                    : new VerifyResult(Verifier.Status.ERROR, verifier.getMessage(), failed.toArray(new String[0]));
        }
        Object progress = calculator.getAttribute(ESProgressPercent.ES_PROCESS_TAG);
        if (progress instanceof ESProgressPercent) {
            ((ESProgressPercent) progress).setSheetProgress(1);
        }
        return results;
    }
}
