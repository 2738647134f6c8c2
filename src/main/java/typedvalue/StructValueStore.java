/*
 * String-keyed store that can swap its whole contents for the map i.n returns from a Struct; a
 * null map leaves it empty.
 */
package typedvalue;

import androidx.annotation.Nullable;

import com.explorestack.protobuf.Struct;

import io.bidmachine.utils.i;

public class StructValueStore extends KeyedValueStore<String> {
    public void putStruct(@Nullable Struct src) {
        replaceAll(i.n(src));
    }
}
