/*
 * Checked exception raised by the ActionHandler.Type factory methods when a handler cannot be
 * built, carrying a message, the underlying cause, or both.
 */
package com.nortafen.m2m.internal.actions;

public class ActionHandlerFactoryException extends Exception
{
  private static final long serialVersionUID = 2411167172313460755L;

  public ActionHandlerFactoryException()
  {
    super();
  }
  
  public ActionHandlerFactoryException(String message)
  {
    super(message);
  }
  
  public ActionHandlerFactoryException(String message, Throwable t)
  {
    super(message, t);
  }
  
  public ActionHandlerFactoryException(Throwable t)
  {
    super(t);
  }
}
