/*
 * For each h1 and h2 element the HTML worker finishes, records the page number the shared page
 * event reports at that moment. The key is the element's first chunk text plus "#h1" or "#h2", and
 * it goes into the caller's map. Stock header handling then runs as usual. The exporter later uses
 * these keys only to decide which bookmarks become catalog entries.
 */
package com.jaltatia.base.lib.report.engineeringSurvey.pdf;

import com.itextpdf.text.Element;
import com.itextpdf.tool.xml.Tag;
import com.itextpdf.tool.xml.WorkerContext;
import com.itextpdf.tool.xml.html.Header;
import com.jaltatia.base.lib.report.util.CollectionUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SurveyHeadTagProcess extends Header {

    /**
     * The constructor replaces this initial map, so entries land in the exporter's map.
     */
    private Map<String,Integer> indexMap = new LinkedHashMap<>();

    private List<String> indexList;

    private SurveyPdfPageEvent pageEvent;

    public SurveyHeadTagProcess(SurveyPdfPageEvent pageEvent, Map<String,Integer> indexMap){
        this.pageEvent = pageEvent;
        this.indexMap = indexMap;
    }

    @Override
    public List<Element> end(WorkerContext context, Tag tag, List<Element> currentContent) {
        if(!CollectionUtils.isEmpty(currentContent)){
            Element currentElement = currentContent.get(0);
            if(tag.getName().equals("h1")){
                // A repeated heading text overwrites the earlier entry, so the last occurrence's
                // page is kept.
                indexMap.put(currentElement.getChunks().get(0).getContent() + "#h1",pageEvent.getPage());
            }else if(tag.getName().equals("h2")){
                indexMap.put(currentElement.getChunks().get(0).getContent() + "#h2",pageEvent.getPage());
            }

        }
        return super.end(context, tag, currentContent);
    }

}
