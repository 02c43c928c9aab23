package com.belraren.blink.engine.binstack.binclient;

/**
 * Receives the trace lines of the client stack; see BinClient.setTracer.
 */
public abstract class BinTracer
{
	public abstract void info(String log);

	public abstract void info(String format, Object arg);

	public abstract void warn(String log);

	public abstract void warn(String format, Object arg);
}
