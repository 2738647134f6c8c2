package com.garratro.utils;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.SerializerProvider;

import java.io.IOException;

/** Class that we use to format Float values as Strings in JSON, like 99.645, with always 3 decimals and the dot to separate the fractions
 *
 */
public class FloatToStringSerializerThreeDecimal extends JsonSerializer<Float> {
    @Override
    public void serialize(Float value, JsonGenerator jgen, SerializerProvider provider) throws IOException {
        // Jackson normally writes null Floats itself without calling this method, so the value
        // reaching the formatter is expected to be non-null.
        jgen.writeObject(FormatUtils.formatThreeDecimalsEnforceDotAsSeparatorForQtyStoring(value));
    }
}
