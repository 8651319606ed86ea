/*
 * An ImageView that shows a bitmap for a url. It goes from the in-memory cache, to a background
 * cache read, to a network download, with a placeholder shown in between. setImageUrl resets state
 * and tries the in-memory cache at once; otherwise each onDraw calls startLoad, which sends a read
 * request (message 0) to a shared worker thread. The worker either posts a bitmap to the main
 * handler (0) or asks it to start a PictureTask download (2). The task listener returns downloaded
 * bytes to the worker (1), which caches and decodes them and posts success (0) or failure (1).
 * Main-thread handling drops results whose url no longer matches.
 */
package com.tencent.mtt.video.internal.player.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.video.internal.engine.PictureTask;
import com.tencent.mtt.video.internal.player.ui.widget.cache.CachedBitmap;
import com.tencent.mtt.video.internal.player.ui.widget.cache.ImageCacheManager;
import com.tencent.tbs.common.task.Task;
import com.tencent.tbs.common.task.TaskManager;
import com.tencent.tbs.common.task.TaskObserverBase;

import java.lang.ref.WeakReference;

public class WebImageView extends ImageView {
  // State set matching a disabled view; used to dim the drawable.
  public static int[] disabledStates;
  /**
   * When false, onDraw never starts a load, setImageUrl skips the cache, and loaded bitmaps are
   * not shown; draw only clears an invalid placeholder.
   */
  protected boolean autoLoad = true;
  /**
   * Bitmap for the current url, or null; startLoad stops once it is usable.
   */
  protected Bitmap currentBitmap = null;
  protected Drawable placeholder = null;
  protected BitmapDrawable bitmapDrawable = null;
  /**
   * Last drawable passed to setImageDrawable before wrapping; it lets repeated calls be ignored
   * and lets draw tell whether the placeholder is showing.
   */
  protected Drawable currentDrawable = null;
  /**
   * When set, setImageUrl skips the in-memory cache and every worker result goes through
   * transformBitmap first.
   */
  boolean needsTransform = false;
  public ImageCacheManager bitmapCache = ImageCacheManager.getInstance();
  protected StateListDrawable stateDrawable;
  /**
   * Vertical gradient from gradientStartColor at fraction gradientStart of the height to
   * gradientEndColor at the bottom, composed over the bitmap when gradientEnabled.
   */
  int gradientStartColor;
  int gradientEndColor;
  float gradientStart;
  /**
   * Corner radii for drawRoundRect when roundedEnabled.
   */
  float radiusX;
  float radiusY;
  boolean gradientEnabled;
  boolean roundedEnabled;
  Paint paint;
  /**
   * Drawing bounds, set to the view size each time the shader is rebuilt; empty until then.
   */
  RectF rect;
  LinearGradient gradient;
  BitmapShader bitmapShader;
  ViewTreeObserver.OnPreDrawListener preDrawListener;
  long lastLoadTime;
  /**
   * url is the cache key and altUrl the download address. Both start empty, and results are
   * matched against them to drop stale ones.
   */
  String url;
  String altUrl;
  /**
   * Failures counted by recordRetry; startLoad gives up at 2, and cancelLoad resets it to 0.
   */
  int retryCount;
  TaskManager taskManager;
  WorkHandler loadHandler;
  MainHandler mainHandler;
  /**
   * The download in flight, if any, cleared when its result or failure reaches the main thread.
   */
  PictureTask pendingTask;
  /**
   * While true, the main handler ignores every message.
   */
  boolean destroyed;
  WeakReference<TaskListener> taskListenerRef;
  /**
   * Shared by every instance and created on first use by getWorkHandler.
   */
  public static Handler workHandler;

  static {
    workHandler = null;
    disabledStates = new int[] { (-android.R.attr.state_enabled) };
  }

  public WebImageView(Context context) {
    super(context);

    this.lastLoadTime = 0L;
    this.url = "";
    this.altUrl = "";
    this.retryCount = 0;
    this.taskManager = TaskManager.getInstance();
    // Creating the WorkHandler starts the shared worker thread on first use.
    this.loadHandler = new WorkHandler();
    this.mainHandler = new MainHandler();

    this.pendingTask = null;

    this.destroyed = false;

    this.taskListenerRef = null;

    this.paint = new Paint();

    this.rect = new RectF();

    this.preDrawListener = new ShaderPreDrawListener(this);

    setScaleType(ImageView.ScaleType.FIT_CENTER);
  }

  /**
   * Synchronized so that concurrent first calls cannot create two threads; the thread is started
   * before its looper is read.
   */
  public static synchronized Handler getWorkHandler() {
    if (workHandler == null) {
      HandlerThread worker = new HandlerThread("QBWebImageViewWorkHandler");
      worker.start();
      workHandler = new Handler(worker.getLooper());
    }

    return workHandler;
  }

  /**
   * Subclass hook, run on the worker thread when needsTransform is set; the default returns the
   * bitmap unchanged.
   */
  protected Bitmap transformBitmap(Bitmap src) {
    return src;
  }

  protected void showPlaceholder() {
    setImageDrawable(this.placeholder);
  }

  /**
   * Uses the same string as both cache key and download address.
   */
  public void loadImage(String url) {
    setImageUrl(url, url);
  }

  /**
   * Main-thread result handler that ignores keys other than the current url. A usable bitmap is
   * shown only with autoLoad on; otherwise, or when the bitmap is unusable, the placeholder shows.
   */
  public void onBitmapLoaded(String key, Bitmap bitmap) {
    if (!TextUtils.equals(key, this.url)) {
      return;
    }

    this.currentBitmap = bitmap;
    boolean available = BitmapUtils.isAvailable(this.currentBitmap);
    if (available) {
      this.bitmapDrawable = new BitmapDrawable(this.currentBitmap);
    }
    if ((this.autoLoad) && (available)) {
      showBitmapDrawable();
    } else
      showPlaceholder();
  }

  /**
   * Does nothing if both strings are unchanged. Otherwise cancelLoad resets the retry count and
   * the throttle, so the next draw can start loading at once.
   */
  public void setImageUrl(String url, String altUrl) {
    if ((TextUtils.equals(url, this.url)) && (TextUtils.equals(altUrl, this.altUrl))) {
      return;
    }
    cancelLoad();
    this.altUrl = altUrl;
    this.url = url;

    this.currentBitmap = null;
    this.bitmapDrawable = null;
    // Fast path: a hit in the in-memory cache shows at once without the worker. It is skipped when
    // needsTransform is set, because only the worker path applies transformBitmap.
    if ((!this.needsTransform) && (this.autoLoad) && (!TextUtils.isEmpty(this.url))) {
      CachedBitmap cached = this.bitmapCache.getBitmap(this.url);
      if (cached != null) {
        this.currentBitmap = cached.getBitmap();
        if (BitmapUtils.isAvailable(this.currentBitmap)) {
          this.bitmapDrawable = new BitmapDrawable(this.currentBitmap);
          showBitmapDrawable();
          return;
        }
      }
    }
    showPlaceholder();
  }

  /**
   * A BitmapDrawable counts only if its bitmap is usable; any other non-null drawable counts.
   */
  boolean isDrawableValid(Drawable d) {
    if (d == null)
      return false;
    if ((d instanceof BitmapDrawable))
      return BitmapUtils.isAvailable(((BitmapDrawable)d).getBitmap());
    return true;
  }

  /**
   * Subclass hook, called on the worker thread on a cache miss; returning null leads to a download
   * request.
   */
  protected Bitmap loadBitmap(String url, String altUrl) {
    return null;
  }

  protected void showBitmapDrawable() {
    setImageDrawable(this.bitmapDrawable);
  }

  /**
   * Counts one failure; the key is not used here.
   */
  public void recordRetry(String key) {
    this.retryCount += 1;
  }

  /**
   * Worker-thread hook called after a downloaded bitmap has been decoded and posted to the main
   * thread.
   */
  public void onBitmapReady(String url, Bitmap bmp) {
  }

  /**
   * Builds the paint shader for onDraw's rounded and gradient paths. It accepts a BitmapDrawable,
   * or a StateListDrawable whose current child is one, which is how setImageDrawable wraps
   * drawables. Nothing changes when neither effect is on or there is no bitmap. It runs from the
   * pre-draw listener, so getWidth and getHeight give the laid-out size.
   */
  void updateShader() {
    Drawable d = getDrawable();
    if (d == null) {
      return;
    }
    BitmapDrawable bd = null;
    if ((d instanceof BitmapDrawable)) {
      bd = (BitmapDrawable)d;
    } else if (((d instanceof StateListDrawable)) && ((((StateListDrawable)d).getCurrent() instanceof BitmapDrawable))) {
      bd = (BitmapDrawable)((StateListDrawable)d).getCurrent();
    }

    if ((bd == null) || (bd.getBitmap() == null))
      return;
    if ((!this.gradientEnabled) && (!this.roundedEnabled))
      return;

    this.bitmapShader = new BitmapShader(bd.getBitmap(), Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

    this.rect = new RectF(0.0F, 0.0F, getWidth(), getHeight());

    Shader shader = this.bitmapShader;

    if (this.gradientEnabled) {
      this.gradient = new LinearGradient(0.0F, 0.0F, 0.0F, getHeight(), new int[] { this.gradientStartColor, this.gradientEndColor }, new float[] { this.gradientStart, 1.0F }, Shader.TileMode.CLAMP);

      // SRC_ATOP draws the gradient only where the bitmap has pixels, keeping the bitmap's own
      // transparency.
      shader = new ComposeShader(this.bitmapShader, this.gradient, PorterDuff.Mode.SRC_ATOP);
    }

    this.paint.setShader(shader);
  }

  /**
   * Called from every onDraw while autoLoad is on, so the throttle keeps redraws from flooding the
   * worker. A draw 500 ms after the last attempt returns; one 2500 ms after goes ahead. A
   * lastLoadTime of 0 after cancelLoad lets the first attempt through at once.
   */
  public void startLoad() {
    long now = System.currentTimeMillis();

    // At most two retries, and no more than one attempt every two seconds.
    if ((this.retryCount >= 2) || (now - this.lastLoadTime <= 2000L))
      return;
    if ((BitmapUtils.isAvailable(this.currentBitmap)))
      return;
    this.lastLoadTime = now;
    // Dropping any queued read first keeps at most one pending read for this view.
    this.loadHandler.removeMessages(0);
    Message msg = this.loadHandler.obtainMessage(0);
    ImageRequest request = new ImageRequest();
    request.url = this.url;
    request.downloadUrl = this.altUrl;
    msg.obj = request;
    msg.sendToTarget();
  }

  /**
   * Chooses what to show before drawing. With autoLoad on and no usable bitmap, an invalid
   * placeholder clears the image, and a valid one is put back if something else is showing.
   * Without autoLoad, only an invalid placeholder is cleared. Runtime exceptions from drawing are
   * caught and dropped, so the frame is skipped instead of throwing.
   */
  public void draw(Canvas canvas) {
    if (this.autoLoad) {
      if (!BitmapUtils.isAvailable(this.currentBitmap))
        if (!isDrawableValid(this.placeholder)) {
          setImageDrawable(null);
        } else if (this.currentDrawable != this.placeholder)
          showPlaceholder();
    }
    else {
      if (!isDrawableValid(this.placeholder)) {
        setImageDrawable(null);
      }

    }

    try
    {
      super.draw(canvas);
    } catch (RuntimeException e) {
    }
  }

  /**
   * Drops the queued worker read and any pending download request, resets the retry count and
   * throttle, and cancels the task in flight. Results already posted as message 0 or 1 are left to
   * the url checks in MainHandler.
   */
  public void cancelLoad() {
    this.loadHandler.removeMessages(0);
    this.mainHandler.removeMessages(2);

    this.retryCount = 0;
    this.lastLoadTime = 0L;

    if (this.pendingTask != null) {
      this.taskManager.cancelPictureTask(this.pendingTask);
      this.pendingTask = null;
    }
  }

  /**
   * Rounded mode takes priority over gradient-only mode. Both draw with paint's shader into rect,
   * which stays empty until updateShader has run.
   */
  protected void onDraw(Canvas canvas) {
    if (this.autoLoad) {
      startLoad();
    }
    if (this.roundedEnabled) {
      canvas.drawRoundRect(this.rect, this.radiusX, this.radiusY, this.paint);
    } else if (this.gradientEnabled) {
      canvas.drawRect(this.rect, this.paint);
    } else {
      super.onDraw(canvas);
    }
  }

  /**
   * Each new drawable, null included, is wrapped in a fresh AlphaStateDrawable as its only state;
   * an empty state set matches any state, so disabled dimming works for any drawable. The pre-draw
   * listener is removed before it is added so it is registered once, and the shader is rebuilt for
   * the new bitmap on the next frame.
   */
  public void setImageDrawable(Drawable d) {
    if (this.currentDrawable != d) {
      this.currentDrawable = d;
      this.stateDrawable = new AlphaStateDrawable(this);
      this.stateDrawable.addState(new int[0], d);

      getViewTreeObserver().removeOnPreDrawListener(this.preDrawListener);
      getViewTreeObserver().addOnPreDrawListener(this.preDrawListener);

      super.setImageDrawable(this.stateDrawable);
    }
  }

  class MainHandler extends Handler {
    public MainHandler() {
      super(Looper.getMainLooper());
    }

    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);

      if (WebImageView.this.destroyed) {
        return;
      }
      switch (msg.what) {
      // A decoded bitmap from the worker, shown only if it is still for the current url.
      case 0:
        if ((msg.obj instanceof WebImageView.ImageRequest)) {
          WebImageView.ImageRequest request = (WebImageView.ImageRequest)msg.obj;
          if ((TextUtils.equals(request.url, WebImageView.this.url))) {
            WebImageView.this.onBitmapLoaded(request.url, request.bitmap);
            WebImageView.this.pendingTask = null;
          }
        }
        break;
      // A failure counts toward the retry limit only if it is for the current download address.
      // Clearing pendingTask lets a later request start a new download.
      case 1:
        if ((msg.obj instanceof WebImageView.ImageRequest)) {
          WebImageView.ImageRequest request = (WebImageView.ImageRequest)msg.obj;
          if (TextUtils.equals(request.downloadUrl, WebImageView.this.altUrl)) {
            WebImageView.this.recordRetry(request.downloadUrl);
            WebImageView.this.pendingTask = null;
          }
        }
        break;
      case 2:
        if (msg.obj instanceof WebImageView.ImageRequest) {
          WebImageView.ImageRequest request = (WebImageView.ImageRequest)msg.obj;

          // Requests for a download address that has since changed, or for an empty one, start
          // nothing.
          if (!TextUtils.equals(WebImageView.this.altUrl, request.downloadUrl)) {
            return;
          }
          if (TextUtils.isEmpty(WebImageView.this.altUrl))
          {
            return;
          }
          // A live download for the same url is already running.
          if ((WebImageView.this.pendingTask != null) && (!WebImageView.this.pendingTask.isCanceled()) && (TextUtils.equals(WebImageView.this.pendingTask.getTaskUrl(), request.downloadUrl)))
          {
            return;
          }
          WebImageView.TaskListener listener = new WebImageView.TaskListener();

          WebImageView.this.taskListenerRef = new WeakReference<TaskListener>(listener);

          WebImageView.this.pendingTask = new PictureTask(request.downloadUrl, listener);

          // The request travels with the task so completion can recover both url and downloadUrl.
          WebImageView.this.pendingTask.tag = request;

          WebImageView.this.taskManager.addTask(WebImageView.this.pendingTask);
        }
        break;
      }
    }
  }

  /**
   * downloadUrl is the download address, url is the cache key, and the worker fills in bitmap.
   */
  static class ImageRequest {
    public String downloadUrl = "";
    public String url = "";
    /**
     * Null until the worker finds a usable bitmap.
     */
    public Bitmap bitmap = null;
  }

  /**
   * Runs on the shared worker thread, so cache reads, decodes and transforms for every instance
   * are handled one at a time there.
   */
  class WorkHandler extends Handler {
    public WorkHandler() {
      super(WebImageView.getWorkHandler().getLooper());
    }

    public void handleMessage(android.os.Message msg) {
      switch (msg.what) {
      // Cache read first, then loadBitmap. A usable bitmap goes back as message 0; anything else
      // becomes message 2 to start a download.
      case 0:
        if ((msg.obj instanceof WebImageView.ImageRequest)) {
          WebImageView.ImageRequest request = (WebImageView.ImageRequest)msg.obj;
          try
          {
            CachedBitmap cached = null;
            String cacheKey = request.url;
            if (!TextUtils.isEmpty(cacheKey)) {
              cached = WebImageView.this.bitmapCache.readBitmap(cacheKey);
            }
            if (cached != null) {
              request.bitmap = cached.getBitmap();
            } else {
              Bitmap bmp = WebImageView.this.loadBitmap(cacheKey, request.downloadUrl);
              if (bmp != null) {
                request.bitmap = bmp;
              }
            }
            if (BitmapUtils.isAvailable(request.bitmap)) {
              if (WebImageView.this.needsTransform) {
                request.bitmap = WebImageView.this.transformBitmap(request.bitmap);
              }
              Message readyMsg = WebImageView.this.mainHandler.obtainMessage(0);
              readyMsg.obj = request;
              readyMsg.sendToTarget();
            } else {
              // Not cached locally: ask the main thread to start a download.
              Message downloadMsg = WebImageView.this.mainHandler.obtainMessage(2);
              downloadMsg.obj = request;
              downloadMsg.sendToTarget();
            }
          }
          catch (Throwable t) {
            // An error during the read or transform drops this request with no message to the main
            // thread; a later startLoad can try again once the two-second throttle passes.
            return;
          }
        }
        break;
      // Download finished: the raw bytes are stored in the cache under the key and read back
      // decoded, so later loads of the same key hit the cache.
      case 1:
        if ((msg.obj instanceof PictureTask)) {
          PictureTask task = (PictureTask)msg.obj;
          byte[] data = task.getResponseData();
          WebImageView.ImageRequest request;
          // Tasks normally carry their request in tag. Without one, a request is rebuilt using the
          // task url as both key and address.
          if ((task.tag instanceof WebImageView.ImageRequest)) {
            request = (WebImageView.ImageRequest)task.tag;
          } else {
            String taskUrl = task.getTaskUrl();
            request = new WebImageView.ImageRequest();
            request.url = taskUrl;
            request.downloadUrl = taskUrl;
          }
          // The cache key prefers url and falls back to downloadUrl when url is empty.
          String key = request.url;
          if (TextUtils.isEmpty(key)) {
            key = request.downloadUrl;
          }

          WebImageView.this.bitmapCache.putBitmap(key, data);
          CachedBitmap cached = WebImageView.this.bitmapCache.readBitmap(key);
          if (cached != null) {
            request.bitmap = cached.getBitmap();
            if (BitmapUtils.isAvailable(request.bitmap)) {
              if (WebImageView.this.needsTransform) {
                request.bitmap = WebImageView.this.transformBitmap(request.bitmap);
              }
              Message readyMsg = WebImageView.this.mainHandler.obtainMessage(0);
              readyMsg.obj = request;
              readyMsg.sendToTarget();

              WebImageView.this.onBitmapReady(request.url, request.bitmap);
              break;
            }
          }
          // Reached when the cache read gives no usable bitmap; reported as a failure so it counts
          // toward the retry limit.
          Message failedMsg = WebImageView.this.mainHandler.obtainMessage(1);
          failedMsg.obj = request;
          failedMsg.sendToTarget();
        }
      }
    }
  }

  /**
   * Bridges download callbacks. Success hands the task to the worker thread for caching and
   * decoding, and failure goes straight to the main handler.
   */
  class TaskListener extends TaskObserverBase
  {
    TaskListener()
    {
    }

    public void onTaskCompleted(Task task)
    {
      super.onTaskCompleted(task);

      WebImageView.this.taskManager.taskOver(task);

      Message msg = WebImageView.this.loadHandler.obtainMessage(1);
      msg.obj = task;
      msg.sendToTarget();
    }

    public void onTaskFailed(Task task)
    {
      super.onTaskFailed(task);
      // Only PictureTask failures carry a url to report, so other tasks are ignored.
      if (!(task instanceof PictureTask)) {
        return;
      }
      PictureTask picTask = (PictureTask)task;
      WebImageView.ImageRequest request;
      if ((picTask.tag instanceof WebImageView.ImageRequest)) {
        request = (WebImageView.ImageRequest)picTask.tag;
      } else {
        request = new WebImageView.ImageRequest();
        // Only downloadUrl is set, which is the only field the failure handler matches on.
        request.downloadUrl = task.getTaskUrl();
      }

      Message msg = WebImageView.this.mainHandler.obtainMessage(1);
      msg.obj = request;
      msg.sendToTarget();
    }
  }
}
