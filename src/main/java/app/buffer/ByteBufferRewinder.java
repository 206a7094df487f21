/*
 * Lets Glide reread a ByteBuffer from its start. The Factory casts the incoming data to
 * ByteBuffer, so any other type throws ClassCastException, and wraps it; rewindAndGet sets the
 * position back to 0 and returns the same buffer, leaving its limit unchanged.
 */
package app.buffer;

import com.bumptech.glide.load.data.DataRewinder;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferRewinder
  implements DataRewinder
{
  public final ByteBuffer buffer;
  
  public ByteBufferRewinder(ByteBuffer paramByteBuffer)
  {
    this.buffer = paramByteBuffer;
  }
  
  @Override
  public void cleanup() {}
  
  @Override
  public Object rewindAndGet()
    throws IOException
  {
    this.buffer.position(0);
    return this.buffer;
  }
  
  public static class Factory
    implements DataRewinder.Factory
  {
    @Override
    public DataRewinder build(Object paramObject)
    {
      ByteBuffer paramByteBuffer = (ByteBuffer)paramObject;
      return new ByteBufferRewinder(paramByteBuffer);
    }
    
    @Override
    public Class<ByteBuffer> getDataClass()
    {
      return ByteBuffer.class;
    }
  }
}
