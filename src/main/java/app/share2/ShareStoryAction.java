/*
 * Enum with one constant: through f_2, a() returns the integer given to its constructor, and b()
 * returns a fixed share-story action string.
 */
package app.share2;

import com.facebook.internal.f_2;

public enum ShareStoryAction implements f_2 {
    SHARE_STORY_ASSET(20170417);

    public int version;

    ShareStoryAction(int i) {
        this.version = i;
    }

    @Override // com.facebook.internal.f_2
    public int a() {
        return this.version;
    }

    @Override // com.facebook.internal.f_2
    public String b() {
        return "com.facebook.platform.action.request.SHARE_STORY";
    }
}
