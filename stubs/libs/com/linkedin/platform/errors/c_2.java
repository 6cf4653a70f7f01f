// Stand-in for the LinkedIn Mobile SDK error class that the app names by its shrunk name c_2 (in
// com.linkedin.platform.errors), which no registry serves. The app's code only passes it through
// app.resources.callback.ResourceListener.onResourceReady and reads none of its members.
package com.linkedin.platform.errors;

public class c_2 {
}
