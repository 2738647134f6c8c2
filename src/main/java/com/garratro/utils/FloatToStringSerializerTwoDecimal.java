package com.garratro.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/** Class that we use to format Float values as Strings in JSON, like 99.64, with always 2 decimals and the dot to separate the fractions
 *
 */
public class FloatToStringSerializerTwoDecimal extends JsonSerializer<Float> {
    @Override
    public void serialize(Float value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // writeObject lets the formatter's return type decide the JSON form; the class comment
        // expects a string with two decimals.
        jgen.writeObject(FormatUtils.formatTwoDecimalsEnforceDotAsSeparatorForPrice(value));
    }
}
