/*
 * Mutable pair of a uid and a nickname; toString prints both and shows null for an unset field.
 */
package platform.sdk.pay.user;

public class UserInfo {
    public String uid;
    public String nickname;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public String toString() {
        return "UserInfo{uid=" + uid + ", nickname=" + nickname + "}";
    }
}
