package com.fr.plugin.excel.submit;

import com.fr.base.ExcelUtils;
import com.fr.base.ResultFormula;
import com.fr.base.operator.common.CommonOperator;
import com.fr.cluster.engine.activator.standalone.StandaloneModeActivator;
import com.fr.config.activator.BaseDBActivator;
import com.fr.config.activator.ConfigurationActivator;
import com.fr.env.operator.CommonOperatorImpl;
import com.fr.general.I18nResource;
import com.fr.io.importer.ExcelReportImporter;
import com.fr.main.TemplateWorkBook;
import com.fr.main.impl.WorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.module.Activator;
import com.fr.module.Module;
import com.fr.module.tool.ActivatorToolBox;
import com.fr.report.ExtraReportClassManager;
import com.fr.report.ReportActivator;
import com.fr.report.RestrictionActivator;
import com.fr.report.fun.ExcelImportProcessor;
import com.fr.report.module.ReportBaseActivator;
import com.fr.report.report.WriteECReport;
import com.fr.scheduler.SchedulerActivator;
import com.fr.stable.ActorFactory;
import com.fr.web.core.ReportWebUtils;
import com.fr.workspace.simple.SimpleWork;
import com.fr.write.web.excel.DefaultExcelImporterProcessor;
import com.fr.write.web.excel.ExcelImportPlusProcessor;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class ExcelSubmitHelperTest {


    private Module module;

    /**
     * The module stack is linked and started before each test and stopped afterwards.
     */
    @Before
    public void before() {
        module = ActivatorToolBox.simpleLink(new Activator[]{
                new BaseDBActivator(),
                new ConfigurationActivator(),
                new StandaloneModeActivator(),
                new SchedulerActivator(),
                new ReportBaseActivator(),
                new RestrictionActivator(),
                new ReportActivator()
        });
        // The operator is supplied before module.start so the started activators can use it.
        SimpleWork.supply(CommonOperator.class, new CommonOperatorImpl());
        I18nResource.getInstance();
        module.start();
    }

    @After
    public void after(){
        if (module != null) {
            module.stop();
        }
    }


    /**
     * Imports the same Excel file twice into one write book. The first import runs without session
     * parameters and the formula yields "1". The second runs after fine_username "a" is merged and
     * yields "a1", so imported formulas are evaluated with the map given to importExcel2Book.
     */
    @Test
    public void testUpload() throws Exception {

        String pageBackName = "/REPORT-60909.cpt";
        String excelName = "/REPORT-60909.xlsx";
        InputStream backStream = ExcelSubmitHelperTest.class.getResourceAsStream(pageBackName);
        InputStream excelTemplate = ExcelSubmitHelperTest.class.getResourceAsStream(excelName);
        WorkBook back = new WorkBook();
        Map parameters = new HashMap();
        parameters.put("fine_username", "a");
        TemplateWorkBook book = parserExcelBook(excelTemplate, excelName, parameters);
        // 模板准备
        back.readStream(backStream);
        WriteWorkBook target = (WriteWorkBook)back.execute(parameters, ActorFactory.getActor("write"));
        // 对参数map进行一些处理
        Map parametersNew = ReportWebUtils.dealWithReportParameters(back, Collections.EMPTY_MAP);
        ExcelReportImporter importer= new ExcelReportImporter();
        // 将excel数据导入到模板书中
        importer.importExcel2Book(target, back, book, parametersNew, false);
        WriteECReport batchSheet = target.getWriteReport(0);
        // The second assertion reads this same object, so it expects the re-import to update the
        // existing formula in place.
        Object value = batchSheet.getCellValue(1, 0);
        Assert.assertTrue(value instanceof ResultFormula);
        Assert.assertEquals(((ResultFormula)value).getResult(), "1");
        // Merged only after the first import, so only the second import sees fine_username.
        parametersNew.putAll(parameters);

        // 将excel数据导入到模板书中
        importer.importExcel2Book(target, back, book, parametersNew, false);
        Assert.assertEquals(((ResultFormula)value).getResult(), "a" + "1");
    }

    /**
     * Uses the same processor selection as dealWithUploadExcel: a registered processor wins,
     * otherwise POI-based or default.
     */
    private TemplateWorkBook parserExcelBook(InputStream inputStream, String fileName, Map<String, Object> env) throws Exception {

        Object  processor= (ExcelImportProcessor) ExtraReportClassManager.getInstance().getSingle("ExcelImportProcessor");
        if (processor == null) {
            if (ExcelUtils.checkThirdJarSupportPOI()) {
                processor = new ExcelImportPlusProcessor();
            } else {
                processor = new DefaultExcelImporterProcessor();
            }
        }
        return((ExcelImportProcessor) processor).generateWorkBookByStream(inputStream, fileName, env);
    }
}
