package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The cloud's report downloads (a route group of {@link Cloud}): GET
 * /tums/engineeringSurvey/report/downloadForPhoneWithType, /tums/acceptanceCheck/report/... and
 * /recommender/report/..., with projectId, pdk, reportType (pdf, doc, excel) and flag.
 * <ul>
 * <li>flag=false starts building the report of that module, project and type if none is being
 * built, and answers its status: msg "building" until {@link #buildMillis} have passed, then
 * "finished" (error_code "0"); error_code "-40101" for an empty projectId or an unknown type;</li>
 * <li>flag=true answers the finished report: a PDF, a Word (.docx) or an Excel (.xlsx) file that
 * names the module, the project and the type (404 when it is not finished).</li>
 * </ul>
 */
public final class ReportDownload {

    private static final String PATH = "report/downloadForPhoneWithType";
    private static final Map<String, String> TITLES = new HashMap<>();
    /**
     * How long building a report takes, in milliseconds.
     */
    public static volatile long buildMillis = 0;
    /**
     * Builds under way or finished and not yet fetched: module|project|type to the time they began.
     */
    private static final Map<String, Long> BUILDS = new ConcurrentHashMap<>();

    static {
        TITLES.put("engineeringSurvey", "Engineering survey report");
        TITLES.put("acceptanceCheck", "Acceptance check report");
        TITLES.put("recommender", "Network solution report");
    }

    private ReportDownload() {
    }

    static void routes(Map<String, HttpHandler> table) {
        table.put("/tums/engineeringSurvey/" + PATH, exchange -> report(exchange, "engineeringSurvey"));
        table.put("/tums/acceptanceCheck/" + PATH, exchange -> report(exchange, "acceptanceCheck"));
        table.put("/recommender/" + PATH, exchange -> report(exchange, "recommender"));
    }

    private static void report(HttpExchange exchange, String module) throws IOException {
        Map<String, String> query = Cloud.query(exchange);
        String project = query.getOrDefault("projectId", "");
        String type = query.getOrDefault("reportType", "");
        if (project.isEmpty() || !(type.equals("pdf") || type.equals("doc") || type.equals("excel"))) {
            Cloud.answer(exchange, "-40101", "no such project or report type", null);
            return;
        }
        String key = module + "|" + project + "|" + type;
        if (!"true".equals(query.get("flag"))) {
            long began = BUILDS.computeIfAbsent(key, k -> System.currentTimeMillis());
            boolean finished = System.currentTimeMillis() - began >= buildMillis;
            Cloud.answer(exchange, "0", finished ? "finished" : "building", null);
            return;
        }
        Long began = BUILDS.get(key);
        if (began == null || System.currentTimeMillis() - began < buildMillis) {
            Cloud.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        BUILDS.remove(key);
        String[] lines = {TITLES.get(module), "Project: " + project, "Report type: " + type};
        switch (type) {
            case "pdf":
                Cloud.send(exchange, 200, "application/pdf", pdf(lines));
                break;
            case "doc":
                Cloud.send(exchange, 200, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", docx(lines));
                break;
            default:
                Cloud.send(exchange, 200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx(lines));
                break;
        }
    }

    /**
     * One A4 page with a line of text each.
     */
    static byte[] pdf(String[] lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 60 780 Td 20 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format("%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /**
     * A Word document with a paragraph each.
     */
    static byte[] docx(String[] lines) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String line : lines) {
            body.append("<w:p><w:r><w:t>").append(escape(line)).append("</w:t></w:r></w:p>");
        }
        return zip(
                "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/word/document.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml\"/></Types>",
                "_rels/.rels", rels("word/document.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"),
                "word/document.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><w:document xmlns:w=\"http://schemas.openxmlformats.org/wordprocessingml/2006/main\"><w:body>"
                        + body + "</w:body></w:document>");
    }

    /**
     * An Excel workbook with one sheet, a row each.
     */
    static byte[] xlsx(String[] lines) throws IOException {
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            rows.append("<row r=\"").append(i + 1).append("\"><c r=\"A").append(i + 1).append("\" t=\"inlineStr\"><is><t>")
                    .append(escape(lines[i])).append("</t></is></c></row>");
        }
        String main = "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
        return zip(
                "[Content_Types].xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">"
                        + "<Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                        + "<Default Extension=\"xml\" ContentType=\"application/xml\"/>"
                        + "<Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                        + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>",
                "_rels/.rels", rels("xl/workbook.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument"),
                "xl/workbook.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><workbook xmlns=\"" + main + "\" xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\">"
                        + "<sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>",
                "xl/_rels/workbook.xml.rels", rels("worksheets/sheet1.xml", "http://schemas.openxmlformats.org/officeDocument/2006/relationships/worksheet"),
                "xl/worksheets/sheet1.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><worksheet xmlns=\"" + main + "\"><sheetData>"
                        + rows + "</sheetData></worksheet>");
    }

    private static String rels(String target, String type) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Relationships xmlns=\"http://schemas.openxmlformats.org/package/2006/relationships\">"
                + "<Relationship Id=\"rId1\" Type=\"" + type + "\" Target=\"" + target + "\"/></Relationships>";
    }

    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
