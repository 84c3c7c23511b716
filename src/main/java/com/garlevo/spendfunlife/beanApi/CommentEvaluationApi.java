/*
 * Request for api/order/comment that submits a review of one order: the order number, the text, a
 * list of images and two scores. Values are set through chainable setters. DataBean holds the
 * to_lottery flag read back from the result.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

public class CommentEvaluationApi implements IRequestApi {


    /**
     * unique : 订单号
     * comment : 评论内容
     * pics : 图片数组
     * product_score : 商品评分
     * service_score : 服务评分
     */

    private String unique;
    private String comment;
    /**
     * The caller's list is stored as given with no copy, so changes the caller makes to it later
     * show through.
     */
    private List<String> pics;
    /**
     * Both scores are held as strings, not numbers.
     */
    private String product_score;
    private String service_score;

    public CommentEvaluationApi setUnique(String unique) {
        this.unique = unique;
        return this;
    }

    public CommentEvaluationApi setComment(String comment) {
        this.comment = comment;
        return this;
    }

    public CommentEvaluationApi setPics(List<String> pics) {
        this.pics = pics;
        return this;
    }

    /**
     * The setter names are camelCase, while the fields keep their underscore names.
     */
    public CommentEvaluationApi setProductScore(String product_score) {
        this.product_score = product_score;
        return this;
    }

    public CommentEvaluationApi setServiceScore(String service_score) {
        this.service_score = service_score;
        return this;
    }

    @Override
    public String getApi() {
        return "api/order/comment";
    }

    /**
     * to_lottery defaults to false when it is never set.
     */
    public static final class DataBean {

        private boolean to_lottery;

        public boolean isTo_lottery() {
            return to_lottery;
        }

        public void setTo_lottery(boolean to_lottery) {
            this.to_lottery = to_lottery;
        }
    }
}
