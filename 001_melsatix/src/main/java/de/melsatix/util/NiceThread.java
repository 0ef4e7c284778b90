package de.melsatix.util;

/**
 * Thread mit niedriger Priorit&auml;t; die Arbeit steht in {@link #runNice()}.
 */
public abstract class NiceThread extends Thread
{
   public NiceThread()
   {
      super();
      setPriority(Thread.MIN_PRIORITY);
   }

   @Override
   public final void run()
   {
      runNice();
   }

   public abstract void runNice();
}
