package app.video.controller;

public abstract class LazyValue<T> {

  public T get() {
    // Double-checked locking; volatile lets other threads see the created value.
    if (value == null) {
      synchronized (this) {
        if (value == null) {
          value = create();
        }
      }
    }
    return value;
  }

  public abstract T create();

  /**
   * Resets the value of this {@link LazyValue}, signalling that it needs to be recreated
   */
  public final void reset() {
    // Not locked. The next get() calls create() again.
    this.value = null;
  }

  private volatile T value = null;
}
