// Stand-in for the BidMachine SDK's Function (not served): the mapping that typedvalue's readers apply to a value.
package io.bidmachine;

public interface Function<F, T> {
    T apply(F from);
}
