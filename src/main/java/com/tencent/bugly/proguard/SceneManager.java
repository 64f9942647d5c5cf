/*
 * Tracks what the user is looking at: the current foreground activity, held through a
 * WeakReference, and an optional named scene that takes precedence over the activity's simple name
 * while it is set. Activity changes, scene entry and scene exit each update a ten-slot ring of
 * recent names and then call notifyChanged. notifyChanged forwards the effective name to change
 * listeners only when it differs from the last one sent, while scene listeners hear enter and exit
 * directly. One shared instance is exposed through INSTANCE and the static helpers, and both
 * listener sets are copy-on-write so they can change during dispatch.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public class SceneManager {
   public static final SceneManager INSTANCE = new SceneManager();
   public static final int MAX_HISTORY = 10;
   public String activityClassName;
   public WeakReference<Activity> activityRef;
   public final CopyOnWriteArraySet<ExtraDataSink> changeListeners;
   public String activitySimpleName;
   /**
    * Slot of the newest history entry. It is -1 until the first push and advances modulo 10,
    * overwriting the oldest entry.
    */
   public int historyIndex;
   /**
    * Last value sent to change listeners. It starts empty, so an empty effective name on the first
    * call sends nothing.
    */
   public String lastNotifiedScene;
   public String sceneName;
   public final CopyOnWriteArraySet<SceneListener> sceneListeners;
   public final String[] sceneHistory;

   public SceneManager() {
      this.activityRef = null;
      this.activitySimpleName = "";
      this.activityClassName = "";
      this.sceneName = "";
      this.historyIndex = -1;
      this.lastNotifiedScene = "";
      this.sceneListeners = new CopyOnWriteArraySet<>();
      this.changeListeners = new CopyOnWriteArraySet<>();
      this.sceneHistory = new String[10];
      Arrays.fill(this.sceneHistory, "");
   }

   public static SceneManager getInstance() {
      return INSTANCE;
   }

   public static Activity getTopActivity() {
      return INSTANCE.getActivity();
   }

   public static String getTopActivitySimpleName() {
      return INSTANCE.getActivitySimpleName();
   }

   public static String getTopSceneOrActivity() {
      return INSTANCE.getSceneOrActivityName();
   }

   public void notifyChanged() {
      String current = this.getSceneOrActivityName();
      // Deduplicates notifications. For example, exiting scene Main while the activity's simple
      // name is also Main sends nothing.
      if (!TextUtils.equals(current, this.lastNotifiedScene)) {
         this.lastNotifiedScene = current;
         Iterator<ExtraDataSink> iterator = this.changeListeners.iterator();

         while (iterator.hasNext()) {
            iterator.next().putExtraData(current);
         }

      }
   }

   // Ring buffer of recent names; a repeat of the latest entry is skipped.
   public void pushHistory(String name) {
      // Example: pushing A then B leaves the index at 1; pushing B again is skipped, and pushing C
      // writes slot 2. The historyIndex < 0 check keeps the first push from reading slot -1.
      if (this.historyIndex < 0 || !TextUtils.equals(name, this.sceneHistory[this.historyIndex])) {
         this.historyIndex = (this.historyIndex + 1) % 10;
         this.sceneHistory[this.historyIndex] = name;
      }
   }

   public void addChangeListener(ExtraDataSink listener) {
      this.changeListeners.add(listener);
   }

   public void addSceneListener(SceneListener listener) {
      this.sceneListeners.add(listener);
   }

   public void enterScene(String scene) {
      if (!TextUtils.isEmpty(scene)) {
         this.sceneName = scene;
         this.pushHistory(scene);
         Iterator<SceneListener> iterator = this.sceneListeners.iterator();

         while (iterator.hasNext()) {
            iterator.next().onEnterScene(scene);
         }

         this.notifyChanged();
      }

   }

   public void exitScene(String scene) {
      // A null argument exits whatever scene is current, and listeners then receive null. A
      // non-null name must match the current scene or the call does nothing.
      if (scene == null || scene.equals(this.sceneName)) {
         this.sceneName = "";
         if (!TextUtils.isEmpty(this.activityClassName)) {
            // History stores the activity's full class name here, while change listeners receive
            // the simple name.
            this.pushHistory(this.activityClassName);
         }

         Iterator<SceneListener> iterator = this.sceneListeners.iterator();

         while (iterator.hasNext()) {
            iterator.next().onExitScene(scene);
         }

         this.notifyChanged();
      }

   }

   public String getActivityClassName() {
      return this.activityClassName;
   }

   public Activity getActivity() {
      WeakReference<Activity> ref = this.activityRef;
      return ref == null ? null : ref.get();
   }

   public String getActivitySimpleName() {
      return this.activitySimpleName;
   }

   public String getScene() {
      return this.sceneName;
   }

   // Newest entry first.
   public String getSceneHistory() {
      StringBuilder builder = new StringBuilder(120);
      if (this.historyIndex >= 0) {
         for (int offset = 0; offset < 10; ++offset) {
            // Walks back from the newest slot: with historyIndex 2, offsets 0 to 9 visit 2, 1, 0,
            // 9, 8 … 3. Adding 10 keeps the value non-negative before the modulo. Empty slots are
            // skipped while the ring is not yet full.
            int index = (this.historyIndex - offset + 10) % 10;
            if (!TextUtils.isEmpty(this.sceneHistory[index])) {
               builder.append(this.sceneHistory[index]);
               builder.append(StringDecoder._se_v1("").intern());
            }
         }
      }

      return builder.toString();
   }

   public String getSceneOrActivityName() {
      String scene = this.getScene();
      return TextUtils.isEmpty(scene) ? this.getActivitySimpleName() : scene;
   }

   public boolean hasScene() {
      return !TextUtils.isEmpty(this.sceneName);
   }

   public void onActivityChanged(Activity activity) {
      WeakReference<Activity> ref = this.activityRef;
      if (activity != null) {
         // The same instance again changes nothing. A new instance, even of the same class,
         // replaces the reference and both names.
         if (ref == null || ref.get() != activity) {
            this.activityRef = new WeakReference<>(activity);
            this.activityClassName = activity.getClass().getName();
            this.activitySimpleName = activity.getClass().getSimpleName();
            // While a scene is active the activity is not added to history; exitScene adds it when
            // the scene ends.
            if (!this.hasScene()) {
               String className = this.activityClassName;
               this.pushHistory(className);
            }

            this.notifyChanged();
         }
      }
   }

   public void removeChangeListener(ExtraDataSink listener) {
      this.changeListeners.remove(listener);
   }

   public void removeSceneListener(SceneListener listener) {
      this.sceneListeners.remove(listener);
   }
}
