package com.fr.web.core.utils;

/**
 * Stand-in for the host platform's import progress: the percent of the whole job, worked out from
 * the stage (0 import, 1 verify, 2 submit), the current sheet, the sheet total and how far the
 * current sheet is done.
 */
public class ESProgressPercent {
    /** The key under which parameter maps carry the progress. */
    public static final String ES_PROCESS_TAG = "ES_PROCESS_TAG";

    private static final int STAGES = 3;

    private volatile int currentStage;
    private volatile int totalSheet = 1;
    private volatile int currentSheet;
    private volatile double sheetProgress;

    public void setCurrentStage(int currentStage) {
        this.currentStage = currentStage;
        this.currentSheet = 0;
        this.sheetProgress = 0;
    }

    public void setTotalSheet(int totalSheet) {
        this.totalSheet = totalSheet;
    }

    public void setCurrentSheet(int currentSheet) {
        this.currentSheet = currentSheet;
        this.sheetProgress = 0;
    }

    /** How far the current sheet is done, from 0 to 1. */
    public void setSheetProgress(double sheetProgress) {
        this.sheetProgress = Math.max(0, Math.min(1, sheetProgress));
    }

    public int getPercent() {
        double stageDone = totalSheet <= 0 ? 1 : Math.min(1, (currentSheet + sheetProgress) / totalSheet);
        int stage = Math.max(0, Math.min(STAGES - 1, currentStage));
        return (int) ((stage + stageDone) * 100 / STAGES);
    }
}
