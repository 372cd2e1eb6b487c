package com.fr.report.report;

import com.fr.data.VerifyResult;
import com.fr.report.cell.CellElement;

/**
 * Stand-in for the host platform's write report: a report filled for writing, which checks its
 * verifiers.
 */
public interface WriteECReport {

    /** One result per verifier of the report. */
    VerifyResult[] checkVerifiers();

    /** The cell at that place, null where there is no value. */
    CellElement getCellElement(int column, int row);
}
