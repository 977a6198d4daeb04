// Stand-in for Firebase's FirebaseOptions (firebase-common is not served without AndroidX here): the
// project settings that FirebaseApp reads from the app's google-services string resources.
package com.google.firebase;

public final class FirebaseOptions {
    private final String applicationId;
    private final String projectId;

    FirebaseOptions(String applicationId, String projectId) {
        this.applicationId = applicationId;
        this.projectId = projectId;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public String getProjectId() {
        return projectId;
    }
}
