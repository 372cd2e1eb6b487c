/*
 * Parses a template's XML with the JDK DOM parser into report sheets, each keeping its name and,
 * when a ReportWriteAttr is present, its Verifier rules; execute then copies each sheet into an
 * empty write sheet whose calculator gets the parameters as a name space.
 */
package com.fr.main.impl;

import com.fr.base.ParameterMapNameSpace;
import com.fr.data.Verifier;
import com.fr.main.TemplateWorkBook;
import com.fr.main.workbook.WriteWorkBook;
import com.fr.report.worksheet.CalculatableResWorkSheet;
import com.fr.report.worksheet.WorkSheet;
import com.fr.stable.ActorFactory;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the host platform's template book. A template is the stand-in's own plain XML:
 * {@code <WorkBook><Report name="..."><ReportWriteAttr><Verifier column="B" pattern="[0-9]+"
 * message="..."/></ReportWriteAttr></Report>...</WorkBook>}.
 */
public class WorkBook implements TemplateWorkBook {
    private final List<WorkSheet> reports = new ArrayList<WorkSheet>();

    /** Reads the reports of a template, replacing any held before. */
    public void readStream(InputStream in) throws Exception {
        Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        if (!"WorkBook".equals(root.getTagName())) {
            throw new IllegalArgumentException("Not a template: the root is " + root.getTagName());
        }
        reports.clear();
        NodeList reportNodes = root.getElementsByTagName("Report");
        for (int i = 0; i < reportNodes.getLength(); i++) {
            Element report = (Element) reportNodes.item(i);
            List<Verifier> verifiers = null;
            NodeList attrs = report.getElementsByTagName(WorkSheet.REPORT_WRITE_ATTR);
            if (attrs.getLength() > 0) {
                verifiers = new ArrayList<Verifier>();
                NodeList verifierNodes = ((Element) attrs.item(0)).getElementsByTagName("Verifier");
                for (int j = 0; j < verifierNodes.getLength(); j++) {
                    Element v = (Element) verifierNodes.item(j);
                    verifiers.add(new Verifier(v.getAttribute("column"), v.getAttribute("pattern"), v.getAttribute("message")));
                }
            }
            reports.add(new WorkSheet(report.getAttribute("name"), verifiers));
        }
    }

    public void addReport(WorkSheet report) {
        reports.add(report);
    }

    @Override
    public int getReportCount() {
        return reports.size();
    }

    @Override
    public WorkSheet getTemplateReport(int index) {
        return reports.get(index);
    }

    /** Executes the template for writing: an empty write report per template report, same names and verifiers. */
    public WriteWorkBook execute(Map parameters, String actor) {
        if (!ActorFactory.WRITE.equals(actor)) {
            throw new IllegalArgumentException("Cannot execute for " + actor);
        }
        WriteWorkBook book = new WriteWorkBook();
        for (WorkSheet report : reports) {
            CalculatableResWorkSheet writeReport = new CalculatableResWorkSheet(report.getName(), report.getVerifiers());
            writeReport.getCalculator().pushNameSpace(ParameterMapNameSpace.create(parameters));
            book.addReport(writeReport);
        }
        return book;
    }
}
