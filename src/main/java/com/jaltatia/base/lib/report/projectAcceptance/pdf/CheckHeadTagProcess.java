/*
 * Records the page number on which each h1 and h2 heading ends while XMLWorker parses the HTML. It
 * keys the number by the heading's first chunk text plus a "#h1" or "#h2" suffix, in a map it
 * shares with CheckPdfExporter. That exporter later keeps only bookmarks whose title plus suffix
 * is a key in this map. The page number comes from the shared CheckPdfPageEvent.
 */
package com.jaltatia.base.lib.report.projectAcceptance.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.Header;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CheckHeadTagProcess extends Header {


    private Map<String, Integer> indexMap = new LinkedHashMap<>();

    private  List<String> indexList;

    private CheckPdfPageEvent pageEvent;

    public CheckHeadTagProcess(CheckPdfPageEvent pageEvent, Map<String, Integer> indexMap) {
        this.pageEvent = pageEvent;
        // The caller's map replaces the field's initial LinkedHashMap, so entries written here are
        // visible to the exporter.
        this.indexMap = indexMap;
    }


    @Override
    public List<com.itextpdf.text.Element> end(WorkerContext context, final Tag tag, final List<com.itextpdf.text.Element> list) {
        if (!CollectionUtils.isEmpty(list)) {
            Element e = list.get(0);
            if (tag.getName().equals("h1")) {
                // Only the first chunk's text forms the key, so a heading split into several
                // chunks is recorded under its first piece.
                indexMap.put(e.getChunks().get(0).getContent() + "#h1", pageEvent.getPage());
            } else if (tag.getName().equals("h2")) {
                indexMap.put(e.getChunks().get(0).getContent() + "#h2", pageEvent.getPage());
            }
        }
        // Delegating keeps the default heading rendering; this processor only observes.
        return super.end(context, tag, list);
    }

}
