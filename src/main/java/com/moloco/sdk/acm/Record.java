package com.moloco.sdk.acm;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/** Interface representing a record in the ACM system. */
public interface Record {
  /** Gets the name of the record. */
  @NotNull
  public String getName();

  /** Gets the events associated with this record. */
  @NotNull
  public List<EventTag> getEvents();

  /** Sets a meta key-value pair for this record. */
  @NotNull
  public Record with(@NotNull String key, @NotNull String value);
}
