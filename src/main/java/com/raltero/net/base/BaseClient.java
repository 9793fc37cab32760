/*
 * Callback that BaseServer's read loop calls after each chunk it handles.
 */
package com.raltero.net.base;

public abstract class BaseClient
{
	abstract public void refresh();
}
