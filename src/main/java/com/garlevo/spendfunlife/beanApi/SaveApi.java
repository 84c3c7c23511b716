/*
 * Builds a profile edit request that carries avatar, nickname and phone. The setters chain, any
 * field left unset stays null, and the response DataBean has no fields.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

public class SaveApi implements IRequestApi {

    private String avatar;
    private String nickname;
    private String phone;

    public SaveApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public SaveApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public SaveApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    @Override
    public String getApi() {
        return "api/user/edit";
    }


    public static final class DataBean {

    }
}
