/*
 * Tracer that discards every info and warn message, for use with BinClient.setTracer when no
 * logging is wanted.
 */
package com.belraren.blink.engine.binstack.binclient;

public class BinEmptyTracer extends BinTracer
{
	@Override
	public void info(String log)
	{
	}

	@Override
	public void info(String format, Object arg)
	{
	}

	@Override
	public void warn(String log)
	{
	}
	
	@Override
	public void warn(String format, Object arg)
	{
	}
}
