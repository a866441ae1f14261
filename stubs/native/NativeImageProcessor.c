/*
 * Stand-in for the photo filter library's native NativeImageProcessor (not
 * served here). It only has to exist as libNativeImageProcessor.so so that
 * EffectsActivity's System.loadLibrary("NativeImageProcessor") succeeds; it
 * exports no JNI functions.
 */
typedef int native_image_processor_stand_in;
