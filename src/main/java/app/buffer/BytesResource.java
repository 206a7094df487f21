/*
 * Wraps a byte array as a Resource: the constructor rejects null with a NullPointerException, get
 * returns the same array, getSize reports its length and recycle does nothing.
 */
package app.buffer;

import java.util.Objects;

import resource.Resource;

public class BytesResource
  implements Resource<byte[]>
{
  public final byte[] bytes;
  
  public BytesResource(byte[] paramArrayOfByte)
  {
    Objects.requireNonNull(paramArrayOfByte, "Argument must not be null");
    this.bytes = paramArrayOfByte;
  }
  
  @Override
  public void recycle() {}
  
  @Override
  public Class<byte[]> getResourceClass()
  {
    return byte[].class;
  }
  
  @Override
  public Object get()
  {
    return this.bytes;
  }
  
  @Override
  public int getSize()
  {
    return this.bytes.length;
  }
}
