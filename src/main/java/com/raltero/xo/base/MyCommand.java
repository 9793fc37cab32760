/*
 * Command codes, where NONE stands for no pending command.
 */
package com.raltero.xo.base;

public enum MyCommand
{
	NONE, TO_BEGIN
}
