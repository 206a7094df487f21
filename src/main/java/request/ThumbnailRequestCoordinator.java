/*
 * Pairs a thumbnail request with a full request and presents the pair to its parent as one
 * request, with every state change made under the shared requestLock. begin starts the thumbnail,
 * then the full request; success of the full request is reported upward and clears an unfinished
 * thumbnail. Running, complete and cleared follow the full request only, and the can-set and
 * can-notify checks ask the parent first.
 */
package request;

import util.IntentFactory;

public class ThumbnailRequestCoordinator implements RequestCoordinator, Request {
  public final Object requestLock;
  public final RequestCoordinator parent;
  /**
   * Both child requests are dereferenced without null checks in begin, clear, pause and
   * isAnyResourceSet, so they must be set before those calls.
   */
  public volatile Request thumbRequest;
  public volatile Request fullRequest;
  // Status values: 1 running, 2 paused, 3 cleared, 4 succeeded, 5 failed
  public int fullStatus = 3;
  public int thumbStatus = 3;
  /**
   * True only during begin; if starting the thumbnail clears this coordinator reentrantly on the
   * same thread, the flag drops to false and the full request is not started.
   */
  public boolean isStarting;

  public ThumbnailRequestCoordinator(Object requestLock, RequestCoordinator parent) {
    this.requestLock = requestLock;
    this.parent = parent;
  }

  @Override
  public void begin()
  {
    synchronized (this.requestLock) {
      this.isStarting = true;
      try {
        // The thumbnail is skipped when the full result has already succeeded or the thumbnail is
        // already running.
        if ((this.fullStatus != 4) && (this.thumbStatus != 1)) {
          this.thumbStatus = 1;
          this.thumbRequest.begin();
        }
        if ((this.isStarting) && (this.fullStatus != 1)) {
          this.fullStatus = 1;
          this.fullRequest.begin();
        }
      } finally {
        this.isStarting = false;
      }
    }
  }

  @Override
  public void clear()
  {
    synchronized (this.requestLock) {
      this.isStarting = false;
      this.fullStatus = 3;
      this.thumbStatus = 3;

      this.thumbRequest.clear();
      this.fullRequest.clear();
    }
  }

  @Override
  public void pause()
  {
    synchronized (this.requestLock) {
      // Each child is paused and marked 2 only when IntentFactory.isComplete rejects its status,
      // so finished requests keep theirs.
      if (!IntentFactory.isComplete(this.thumbStatus)) {
        this.thumbStatus = 2;
        this.thumbRequest.pause();
      }
      if (!IntentFactory.isComplete(this.fullStatus)) {
        this.fullStatus = 2;
        this.fullRequest.pause();
      }
    }
  }

  @Override
  public boolean isRunning()
  {
    synchronized (this.requestLock) {
      return this.fullStatus == 1;
    }
  }

  @Override
  public boolean isComplete()
  {
    synchronized (this.requestLock) {
      return this.fullStatus == 4;
    }
  }

  @Override
  public boolean isCleared()
  {
    synchronized (this.requestLock) {
      return this.fullStatus == 3;
    }
  }

  @Override
  public boolean isAnyResourceSet()
  {
    synchronized (this.requestLock) {
      return (this.thumbRequest.isAnyResourceSet()) || (this.fullRequest.isAnyResourceSet());
    }
  }

  @Override
  public boolean isEquivalentTo(Request o)
  {
    if ((o instanceof ThumbnailRequestCoordinator)) {
      ThumbnailRequestCoordinator other = (ThumbnailRequestCoordinator)o;


      // Compared child by child without the lock; a null child matches only a null child in the
      // other coordinator.
      return (this.fullRequest == null ? other.fullRequest == null : this.fullRequest.isEquivalentTo(other.fullRequest)) && (this.thumbRequest == null ? other.thumbRequest == null : this.thumbRequest.isEquivalentTo(other.thumbRequest));
    }


    return false;
  }

  @Override
  public boolean canSetImage(Request request)
  {
    boolean result = false;
    synchronized (this.requestLock) {
      boolean isStatusComplete = (this.parent == null) || (this.parent.canSetImage(this));


      // Only the full request may set the image, and only while neither child reports a resource
      // already set; the thumbnail always gets false.
      result = (isStatusComplete) && (request.equals(this.fullRequest)) && (!isAnyResourceSet());
    }

    return result;
  }

  @Override
  public boolean canNotifyStatusChanged(Request request)
  {
    boolean result = false;
    synchronized (this.requestLock) {
      boolean isStatusComplete = (this.parent == null) || (this.parent.canNotifyStatusChanged(this));


      result = (isStatusComplete) && (request.equals(this.fullRequest)) && (this.fullStatus != 2);
    }


    return result;
  }

  @Override
  public boolean canNotifyCleared(Request request)
  {
    boolean result = false;
    synchronized (this.requestLock) {
      boolean isStatusComplete = (this.parent == null) || (this.parent.canNotifyCleared(this));


      // The full request may always report clearing, subject to the parent; the thumbnail only
      // while the full request has not succeeded.
      result = (isStatusComplete) && ((request.equals(this.fullRequest)) || (this.fullStatus != 4));
    }


    return result;
  }

  @Override
  public void onRequestFailed(Request request)
  {
    synchronized (this.requestLock) {
      // Any request other than the full one counts as the thumbnail; its failure is recorded but
      // never reported to the parent.
      if (!request.equals(this.fullRequest)) {
        this.thumbStatus = 5;
        return;
      }

      this.fullStatus = 5;

      if (this.parent != null)
        this.parent.onRequestFailed(this);
    }
  }

  @Override
  public void onRequestSucceeded(Request request)
  {
    synchronized (this.requestLock) {
      // Any request other than the thumbnail counts as the full one and is reported to the parent.
      if (!request.equals(this.thumbRequest)) {
        this.fullStatus = 4;

        if (this.parent != null) {
          this.parent.onRequestSucceeded(this);
        }

        // An unfinished thumbnail is cleared once the full result is in.
        if (!IntentFactory.isComplete(this.thumbStatus)) {
          this.thumbRequest.clear();
        }
      } else {
        this.thumbStatus = 4;
      }
    }
  }

  @Override
  public RequestCoordinator getRoot()
  {
    synchronized (this.requestLock) {
      return this.parent != null ? this.parent.getRoot() : this;
    }
  }
}
