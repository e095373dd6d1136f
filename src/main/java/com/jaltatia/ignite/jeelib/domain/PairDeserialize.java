/*
 * Reads the sort field of a Grid from a JSON array of objects, turning each string-to-string entry
 * into a Pair(key, value).
 */
package com.jaltatia.ignite.jeelib.domain;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PairDeserialize extends JsonDeserializer<List<Pair>> {
    @Override
    public List<Pair> deserialize(JsonParser p, DeserializationContext ctxt) throws IOException, JsonProcessingException {
        // Parsed untyped first, so each element arrives as a Map, String, number or other plain
        // Java value.
        List data = ctxt.readValue(p, List.class);
        List<Pair> pairs = new ArrayList<>(data.size());
        // For [{"name":"asc"},{"age":"desc","x":1},"id"] the result is [Pair(name,asc),
        // Pair(age,desc)]; the number entry and the bare string are skipped silently rather than
        // rejected.
        for(Object object : data){
            if(object instanceof Map){
                Set entries = ((Map) object).entrySet();
                if(entries.size() > 0){
                    for(Object obj: entries){
                        if(obj instanceof Map.Entry){
                            Map.Entry pair = (Map.Entry) obj;
                            Object keyObj = pair.getKey();
                            Object valueObj = pair.getValue();
                            if(keyObj instanceof String && valueObj instanceof String){
                                String key = (String) keyObj;
                                String value = (String) valueObj;
                                pairs.add(new Pair(key, value));
                            }
                        }
                    }
                }
            }
        }

        return pairs;
    }
}
