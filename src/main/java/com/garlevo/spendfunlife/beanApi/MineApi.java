/*
 * Describes a request to the "api/user" endpoint and the object graph that holds its response
 * data. MineApi supplies only the path, through getApi. The nested DataBean carries one user's
 * account, balance, level, promotion and feature-switch values, plus one OrderStatusNumBean for
 * order counts and payment flags and a list of SwitchUserInfoBean entries that repeat the core
 * account fields. Every class is a plain holder whose values are set through setters and read back
 * through getters. No method computes, validates or links one field to another, except
 * getExtractFee, which turns a null fee into a single space.
 */
package com.garlevo.spendfunlife.beanApi;

import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 * Implements the request library's IRequestApi contract, whose one shown method gives the path to
 * call. MineApi declares no fields of its own, so all it adds is that path, and the whole response
 * shape lives in DataBean.
 */
public class MineApi implements IRequestApi {

    /**
     * Returns a fixed relative path with no leading slash and no query string. Changing this
     * literal changes the server resource every MineApi request reaches, and DataBean's field
     * names would then have to match that resource's response instead.
     */
    @Override
    public String getApi() {
        return "api/user";
    }



    /**
     * Holds one user's profile as returned for this endpoint. It is final, so it cannot be
     * subclassed, and static, so it can be created without a MineApi instance. With no declared
     * constructor, the implicit no-argument one leaves every int at 0, every boolean at false,
     * every double at 0.0 and every String, List and nested bean at null until set. It does not
     * override equals, hashCode or toString, so two instances holding equal values still compare
     * unequal.
     */
    public final static class DataBean {

        /**
         * SwitchUserInfoBean repeats this block from uid to is_del field for field, with the same
         * names in the same order. The two classes share no code, so adding, renaming or retyping
         * a field here leaves the other untouched, and adminid already has a different type in
         * each.
         */
        private int uid;
        private String real_name;
        /**
         * birthday is an int rather than a String or date type, and nothing in this class converts
         * or formats it. It holds only a whole number within int range.
         */
        private int birthday;
        private String card_id;
        private String mark;
        private int partner_id;
        private int group_id;
        private String nickname;
        private String avatar;
        private String phone;
        /**
         * add_time, last_time and the other *_time fields are plain ints. No method here
         * interprets them, so any meaning or formatting is left to the code that reads them.
         */
        private int add_time;
        private int last_time;
        /**
         * now_money, green_point, brokerage_price and exchange_point are Strings, not numbers, so
         * each keeps exactly the text it was set to. Callers must parse them before any
         * arithmetic, and an unset value stays null rather than reading as zero.
         */
        private String now_money;
        private String green_point;
        private String green_point_release_date;
        private String brokerage_price;
        /**
         * integral is an int while the neighbouring exchange_point is a String. They are read
         * through different return types and need different handling when absent: integral falls
         * back to 0, exchange_point to null.
         */
        private int integral;
        private String exchange_point;
        private String exp;
        private int sign_num;
        private int status;
        private int level;
        private int agent_level;
        private int spread_open;
        /**
         * spread_uid is a single int while spread_uids is one String. This class does not split or
         * check spread_uids, so its format is whatever the setter received.
         */
        private int spread_uid;
        private String spread_uids;
        private int spread_time;
        private String user_type;
        private int is_promoter;
        private int pay_count;
        private int spread_count;
        private String addres;
        /**
         * adminid is a boolean here but an int in SwitchUserInfoBean. The same name is read
         * through isAdminid() on this class and getAdminid() on the nested one, so code copying
         * between them must convert explicitly.
         */
        private boolean adminid;
        private String login_type;
        private String record_phone;
        private int is_money_level;
        private int is_ever_level;
        private int overdue_time;
        private String uniqid;
        private int division_type;
        private int division_status;
        private int is_division;
        private int is_agent;
        private int is_staff;
        private int division_id;
        private int agent_id;
        private int staff_id;
        /**
         * division_percent is an int, so it can only hold whole numbers: a value such as 12.5 has
         * no representation in this field.
         */
        private int division_percent;
        private int division_change_time;
        private int division_end_time;
        private int division_invite;
        private int is_del;
        /**
         * is_open_member is a boolean while the is_* flags above it are ints. It is tested
         * directly rather than compared with a number, which is why its getter is named
         * isIs_open_member.
         */
        private boolean is_open_member;
        private String agent_level_name;
        private int is_complete;
        /**
         * Names switch to camelCase from couponCount onward while most others use snake_case. No
         * field carries a naming annotation, so each name is used exactly as written, and any
         * mapping that matches keys by field name would stop working if these were renamed to one
         * style.
         */
        private int couponCount;
        private int collectCount;
        private int like;

        /**
         * A single nested object, not a list. It stays null when never set, so getOrderStatusNum()
         * must be null-checked before any count is read.
         */
        private OrderStatusNumBean orderStatusNum;
        private int notice;
        private int recharge;
        /**
         * orderStatusSum is a separate String and is not computed from orderStatusNum, so the two
         * can disagree when set independently.
         */
        private String orderStatusSum;
        /**
         * extractTotalPrice is an int while extractPrice and extractFee are Strings. An int cannot
         * hold a fractional amount, so any decimal part is lost before a value can be stored here.
         */
        private int extractTotalPrice;
        private String extractPrice;
        /**
         * statu is a separate field from status above. Setting either one leaves the other
         * unchanged, and each has its own accessor pair.
         */
        private int statu;
        private int broken_commission;
        private String commissionCount;
        private boolean vip;
        /**
         * These daily and total figures are doubles, unlike the String balances above. A double
         * defaults to 0.0, so an unset value reads the same as a real zero, and binary floating
         * point stores decimal amounts such as 0.1 only approximately.
         */
        private double yesterday_now_money;
        private double today_now_money;
        private double total_now_money;
        private double yesterday_green_point;
        private double yesterday_exchange_point;
        /**
         * recharge_switch, balance_func_status, member_style, vip_status and division_open are
         * ints, while invioce_func, special_invoice, spread_status, pay_vip_status and svip_open
         * are booleans. Each must be tested in its own type, and no accessor translates between
         * the two forms.
         */
        private int recharge_switch;
        private int broken_day;
        private int balance_func_status;
        private boolean invioce_func;
        private boolean special_invoice;
        private boolean spread_status;
        private boolean pay_vip_status;
        private int member_style;
        private int vip_status;
        private boolean svip_open;
        private int service_num;
        private int spread_level_count;
        private int is_agent_level;
        private int division_open;
        private int is_default_avatar;
        /**
         * Holds secondary user records in the reduced SwitchUserInfoBean shape. The list is null
         * when never set and may also be empty, so callers must handle both cases before
         * iterating.
         */
        private List<SwitchUserInfoBean> switchUserInfo;
        /**
         * extract_type is a list of plain Strings with no further structure here. Like
         * switchUserInfo, it is null until a list is set.
         */
        private List<String> extract_type;

        /**
         * vip_name, is_income_show, is_verify and extractFee are declared after their accessors.
         * Java resolves fields regardless of declaration order, so this placement has no effect
         * and moving them changes nothing.
         */
        public String getVip_name() {
            return vip_name;
        }

        public void setVip_name(String vip_name) {
            this.vip_name = vip_name;
        }

        private String vip_name;

        public int getIs_income_show() {
            return is_income_show;
        }


        public void setIs_income_show(int is_income_show) {
            this.is_income_show = is_income_show;
        }

        private int is_income_show;

        public int getIs_verify() {
            return is_verify;
        }
        public void setIs_verify(int is_verify) {
            this.is_verify = is_verify;
        }
        private int is_verify;

        /**
         * Unlike every other getter in this file, this one never returns null: a null extractFee
         * comes back as a one-space String, so a caller displaying it gets a blank-looking value
         * instead of a NullPointerException. For example, a new DataBean returns " ", after
         * setExtractFee("2") it returns "2", and after setExtractFee(null) it returns " " again.
         * The result is not empty, so isEmpty() is false; trim() first to detect the missing case.
         */
        public String getExtractFee() {
            return extractFee==null?" ":extractFee;
        }

        /**
         * Stores the argument as given, null included. The substitution happens only on read, so
         * the field itself can still be null.
         */
        public void setExtractFee(String extractFee) {
            this.extractFee = extractFee;
        }

        private String extractFee;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public int getBirthday() {
            return birthday;
        }

        public void setBirthday(int birthday) {
            this.birthday = birthday;
        }

        public String getCard_id() {
            return card_id;
        }

        public void setCard_id(String card_id) {
            this.card_id = card_id;
        }

        public String getMark() {
            return mark;
        }

        public void setMark(String mark) {
            this.mark = mark;
        }

        public int getPartner_id() {
            return partner_id;
        }

        public void setPartner_id(int partner_id) {
            this.partner_id = partner_id;
        }

        public int getGroup_id() {
            return group_id;
        }

        public void setGroup_id(int group_id) {
            this.group_id = group_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public int getAdd_time() {
            return add_time;
        }

        public void setAdd_time(int add_time) {
            this.add_time = add_time;
        }

        public int getLast_time() {
            return last_time;
        }

        public void setLast_time(int last_time) {
            this.last_time = last_time;
        }

        /**
         * Returns the stored String, or null. A caller needing a number must parse it:
         * Double.parseDouble throws NullPointerException on null and NumberFormatException on
         * non-numeric text, so both need a guard.
         */
        public String getNow_money() {
            return now_money;
        }

        public void setNow_money(String now_money) {
            this.now_money = now_money;
        }

        public String getGreen_point() {
            return green_point;
        }

        public void setGreen_point(String green_point) {
            this.green_point = green_point;
        }

        public String getGreen_point_release_date() {
            return green_point_release_date;
        }

        public void setGreen_point_release_date(String green_point_release_date) {
            this.green_point_release_date = green_point_release_date;
        }

        public String getBrokerage_price() {
            return brokerage_price;
        }

        public void setBrokerage_price(String brokerage_price) {
            this.brokerage_price = brokerage_price;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }

        public String getExchange_point() {
            return exchange_point;
        }

        public void setExchange_point(String exchange_point) {
            this.exchange_point = exchange_point;
        }

        public String getExp() {
            return exp;
        }

        public void setExp(String exp) {
            this.exp = exp;
        }

        public int getSign_num() {
            return sign_num;
        }

        public void setSign_num(int sign_num) {
            this.sign_num = sign_num;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getAgent_level() {
            return agent_level;
        }

        public void setAgent_level(int agent_level) {
            this.agent_level = agent_level;
        }

        public int getSpread_open() {
            return spread_open;
        }

        public void setSpread_open(int spread_open) {
            this.spread_open = spread_open;
        }

        public int getSpread_uid() {
            return spread_uid;
        }

        public void setSpread_uid(int spread_uid) {
            this.spread_uid = spread_uid;
        }

        /**
         * Returns the raw String as set, with no splitting or trimming. Any list structure inside
         * it is the caller's to decode.
         */
        public String getSpread_uids() {
            return spread_uids;
        }

        public void setSpread_uids(String spread_uids) {
            this.spread_uids = spread_uids;
        }

        public int getSpread_time() {
            return spread_time;
        }

        public void setSpread_time(int spread_time) {
            this.spread_time = spread_time;
        }

        public String getUser_type() {
            return user_type;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public int getIs_promoter() {
            return is_promoter;
        }

        public void setIs_promoter(int is_promoter) {
            this.is_promoter = is_promoter;
        }

        public int getPay_count() {
            return pay_count;
        }

        public void setPay_count(int pay_count) {
            this.pay_count = pay_count;
        }

        public int getSpread_count() {
            return spread_count;
        }

        public void setSpread_count(int spread_count) {
            this.spread_count = spread_count;
        }

        public String getAddres() {
            return addres;
        }

        public void setAddres(String addres) {
            this.addres = addres;
        }

        /**
         * Returns false both when the value was set to false and when it was never set. A caller
         * cannot tell those two cases apart from this bean alone.
         */
        public boolean isAdminid() {
            return adminid;
        }

        public void setAdminid(boolean adminid) {
            this.adminid = adminid;
        }

        public String getLogin_type() {
            return login_type;
        }

        public void setLogin_type(String login_type) {
            this.login_type = login_type;
        }

        public String getRecord_phone() {
            return record_phone;
        }

        public void setRecord_phone(String record_phone) {
            this.record_phone = record_phone;
        }

        public int getIs_money_level() {
            return is_money_level;
        }

        public void setIs_money_level(int is_money_level) {
            this.is_money_level = is_money_level;
        }

        public int getIs_ever_level() {
            return is_ever_level;
        }

        public void setIs_ever_level(int is_ever_level) {
            this.is_ever_level = is_ever_level;
        }

        public int getOverdue_time() {
            return overdue_time;
        }

        public void setOverdue_time(int overdue_time) {
            this.overdue_time = overdue_time;
        }

        public String getUniqid() {
            return uniqid;
        }

        public void setUniqid(String uniqid) {
            this.uniqid = uniqid;
        }

        public int getDivision_type() {
            return division_type;
        }

        public void setDivision_type(int division_type) {
            this.division_type = division_type;
        }

        public int getDivision_status() {
            return division_status;
        }

        public void setDivision_status(int division_status) {
            this.division_status = division_status;
        }

        public int getIs_division() {
            return is_division;
        }

        public void setIs_division(int is_division) {
            this.is_division = is_division;
        }

        public int getIs_agent() {
            return is_agent;
        }

        public void setIs_agent(int is_agent) {
            this.is_agent = is_agent;
        }

        public int getIs_staff() {
            return is_staff;
        }

        public void setIs_staff(int is_staff) {
            this.is_staff = is_staff;
        }

        public int getDivision_id() {
            return division_id;
        }

        public void setDivision_id(int division_id) {
            this.division_id = division_id;
        }

        public int getAgent_id() {
            return agent_id;
        }

        public void setAgent_id(int agent_id) {
            this.agent_id = agent_id;
        }

        public int getStaff_id() {
            return staff_id;
        }

        public void setStaff_id(int staff_id) {
            this.staff_id = staff_id;
        }

        public int getDivision_percent() {
            return division_percent;
        }

        public void setDivision_percent(int division_percent) {
            this.division_percent = division_percent;
        }

        public int getDivision_change_time() {
            return division_change_time;
        }

        public void setDivision_change_time(int division_change_time) {
            this.division_change_time = division_change_time;
        }

        public int getDivision_end_time() {
            return division_end_time;
        }

        public void setDivision_end_time(int division_end_time) {
            this.division_end_time = division_end_time;
        }

        public int getDivision_invite() {
            return division_invite;
        }

        public void setDivision_invite(int division_invite) {
            this.division_invite = division_invite;
        }

        public int getIs_del() {
            return is_del;
        }

        public void setIs_del(int is_del) {
            this.is_del = is_del;
        }

        /**
         * The "is" prefix on a boolean getter is combined here with a field that already starts
         * with is_, giving the doubled name; renaming the getter would change the bean property
         * name derived from it.
         */
        public boolean isIs_open_member() {
            return is_open_member;
        }

        public void setIs_open_member(boolean is_open_member) {
            this.is_open_member = is_open_member;
        }

        public String getAgent_level_name() {
            return agent_level_name;
        }

        public void setAgent_level_name(String agent_level_name) {
            this.agent_level_name = agent_level_name;
        }

        public int getIs_complete() {
            return is_complete;
        }

        public void setIs_complete(int is_complete) {
            this.is_complete = is_complete;
        }

        public int getCouponCount() {
            return couponCount;
        }

        public void setCouponCount(int couponCount) {
            this.couponCount = couponCount;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        /**
         * Returns the same OrderStatusNumBean instance that was stored, not a copy. Changes made
         * through the returned object are visible through this DataBean.
         */
        public OrderStatusNumBean getOrderStatusNum() {
            return orderStatusNum;
        }

        public void setOrderStatusNum(OrderStatusNumBean orderStatusNum) {
            this.orderStatusNum = orderStatusNum;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public int getRecharge() {
            return recharge;
        }

        public void setRecharge(int recharge) {
            this.recharge = recharge;
        }

        public String getOrderStatusSum() {
            return orderStatusSum;
        }

        public void setOrderStatusSum(String orderStatusSum) {
            this.orderStatusSum = orderStatusSum;
        }

        /**
         * Returns an int that is 0 when unset, while getExtractPrice returns a String that is null
         * when unset. The two must be checked differently even though they sit side by side.
         */
        public int getExtractTotalPrice() {
            return extractTotalPrice;
        }

        public void setExtractTotalPrice(int extractTotalPrice) {
            this.extractTotalPrice = extractTotalPrice;
        }

        public String getExtractPrice() {
            return extractPrice;
        }

        public void setExtractPrice(String extractPrice) {
            this.extractPrice = extractPrice;
        }

        public int getStatu() {
            return statu;
        }

        public void setStatu(int statu) {
            this.statu = statu;
        }

        public int getBroken_commission() {
            return broken_commission;
        }

        public void setBroken_commission(int broken_commission) {
            this.broken_commission = broken_commission;
        }

        public String getCommissionCount() {
            return commissionCount;
        }

        public void setCommissionCount(String commissionCount) {
            this.commissionCount = commissionCount;
        }

        public boolean isVip() {
            return vip;
        }

        public void setVip(boolean vip) {
            this.vip = vip;
        }

        /**
         * Returns 0.0 when never set, indistinguishable from a real zero. Summing several of these
         * doubles can accumulate rounding error, so compare results with a tolerance rather than
         * ==.
         */
        public double getYesterday_now_money() {
            return yesterday_now_money;
        }

        public void setYesterday_now_money(double yesterday_now_money) {
            this.yesterday_now_money = yesterday_now_money;
        }

        public double getToday_now_money() {
            return today_now_money;
        }

        public void setToday_now_money(double today_now_money) {
            this.today_now_money = today_now_money;
        }

        public double getTotal_now_money() {
            return total_now_money;
        }

        public void setTotal_now_money(double total_now_money) {
            this.total_now_money = total_now_money;
        }

        public double getYesterday_green_point() {
            return yesterday_green_point;
        }

        public void setYesterday_green_point(double yesterday_green_point) {
            this.yesterday_green_point = yesterday_green_point;
        }

        public double getYesterday_exchange_point() {
            return yesterday_exchange_point;
        }

        public void setYesterday_exchange_point(double yesterday_exchange_point) {
            this.yesterday_exchange_point = yesterday_exchange_point;
        }

        public int getRecharge_switch() {
            return recharge_switch;
        }

        public void setRecharge_switch(int recharge_switch) {
            this.recharge_switch = recharge_switch;
        }

        public int getBroken_day() {
            return broken_day;
        }

        public void setBroken_day(int broken_day) {
            this.broken_day = broken_day;
        }

        public int getBalance_func_status() {
            return balance_func_status;
        }

        public void setBalance_func_status(int balance_func_status) {
            this.balance_func_status = balance_func_status;
        }

        public boolean isInvioce_func() {
            return invioce_func;
        }

        public void setInvioce_func(boolean invioce_func) {
            this.invioce_func = invioce_func;
        }

        public boolean isSpecial_invoice() {
            return special_invoice;
        }

        public void setSpecial_invoice(boolean special_invoice) {
            this.special_invoice = special_invoice;
        }

        public int getCollectCount() {
            return collectCount;
        }

        public void setCollectCount(int collectCount) {
            this.collectCount = collectCount;
        }

        public boolean isSpread_status() {
            return spread_status;
        }

        public void setSpread_status(boolean spread_status) {
            this.spread_status = spread_status;
        }

        public boolean isPay_vip_status() {
            return pay_vip_status;
        }

        public void setPay_vip_status(boolean pay_vip_status) {
            this.pay_vip_status = pay_vip_status;
        }

        public int getMember_style() {
            return member_style;
        }

        public void setMember_style(int member_style) {
            this.member_style = member_style;
        }

        public int getVip_status() {
            return vip_status;
        }

        public void setVip_status(int vip_status) {
            this.vip_status = vip_status;
        }

        public boolean isSvip_open() {
            return svip_open;
        }

        public void setSvip_open(boolean svip_open) {
            this.svip_open = svip_open;
        }

        public int getService_num() {
            return service_num;
        }

        public void setService_num(int service_num) {
            this.service_num = service_num;
        }

        public int getSpread_level_count() {
            return spread_level_count;
        }

        public void setSpread_level_count(int spread_level_count) {
            this.spread_level_count = spread_level_count;
        }

        public int getIs_agent_level() {
            return is_agent_level;
        }

        public void setIs_agent_level(int is_agent_level) {
            this.is_agent_level = is_agent_level;
        }

        public int getDivision_open() {
            return division_open;
        }

        public void setDivision_open(int division_open) {
            this.division_open = division_open;
        }

        public int getIs_default_avatar() {
            return is_default_avatar;
        }

        public void setIs_default_avatar(int is_default_avatar) {
            this.is_default_avatar = is_default_avatar;
        }

        /**
         * Returns the stored list itself, not a copy, so adding or removing elements through the
         * result changes this DataBean. Returns null when no list was set.
         */
        public List<SwitchUserInfoBean> getSwitchUserInfo() {
            return switchUserInfo;
        }

        /**
         * Keeps the caller's list reference, so later changes to that list show up here. Passing
         * null clears it.
         */
        public void setSwitchUserInfo(List<SwitchUserInfoBean> switchUserInfo) {
            this.switchUserInfo = switchUserInfo;
        }

        /**
         * Like getSwitchUserInfo, returns the stored reference or null, with no defensive copy.
         */
        public List<String> getExtract_type() {
            return extract_type;
        }

        public void setExtract_type(List<String> extract_type) {
            this.extract_type = extract_type;
        }

        /**
         * Order summary for the user. Every count and sum_price are Strings, while the payment
         * flags are ints except ali_pay_status, which is a boolean. It is static, so instances
         * exist without a DataBean, and not final. Counts left unset are null, not "0".
         */
        public static class OrderStatusNumBean {
            private String order_count;
            private String sum_price;
            private String unpaid_count;
            private String unshipped_count;
            private String received_count;
            private String evaluated_count;
            private String complete_count;
            private String refunding_count;
            private String no_refund_count;
            private String refunded_count;
            private String refund_count;
            /**
             * yue_pay_status, pay_weixin_open and friend_pay_status are ints whose values this
             * class does not define. ali_pay_status alone is a boolean, so the four flags cannot
             * be checked with one uniform test.
             */
            private int yue_pay_status;
            private int pay_weixin_open;
            private boolean ali_pay_status;
            private int friend_pay_status;

            /**
             * Returns the count as text. To compare or add counts, parse it with Integer.parseInt,
             * which throws NumberFormatException on null or non-digit text such as "12.0", so
             * guard before converting.
             */
            public String getOrder_count() {
                return order_count;
            }

            public void setOrder_count(String order_count) {
                this.order_count = order_count;
            }

            /**
             * sum_price is a String like the counts, so totals keep whatever decimal text they
             * were set with. Summing with doubles brings the usual rounding caveats.
             */
            public String getSum_price() {
                return sum_price;
            }

            public void setSum_price(String sum_price) {
                this.sum_price = sum_price;
            }

            public String getUnpaid_count() {
                return unpaid_count;
            }

            public void setUnpaid_count(String unpaid_count) {
                this.unpaid_count = unpaid_count;
            }

            public String getUnshipped_count() {
                return unshipped_count;
            }

            public void setUnshipped_count(String unshipped_count) {
                this.unshipped_count = unshipped_count;
            }

            public String getReceived_count() {
                return received_count;
            }

            public void setReceived_count(String received_count) {
                this.received_count = received_count;
            }

            public String getEvaluated_count() {
                return evaluated_count;
            }

            public void setEvaluated_count(String evaluated_count) {
                this.evaluated_count = evaluated_count;
            }

            public String getComplete_count() {
                return complete_count;
            }

            public void setComplete_count(String complete_count) {
                this.complete_count = complete_count;
            }

            public String getRefunding_count() {
                return refunding_count;
            }

            public void setRefunding_count(String refunding_count) {
                this.refunding_count = refunding_count;
            }

            public String getNo_refund_count() {
                return no_refund_count;
            }

            public void setNo_refund_count(String no_refund_count) {
                this.no_refund_count = no_refund_count;
            }

            public String getRefunded_count() {
                return refunded_count;
            }

            public void setRefunded_count(String refunded_count) {
                this.refunded_count = refunded_count;
            }

            public String getRefund_count() {
                return refund_count;
            }

            public void setRefund_count(String refund_count) {
                this.refund_count = refund_count;
            }

            public int getYue_pay_status() {
                return yue_pay_status;
            }

            public void setYue_pay_status(int yue_pay_status) {
                this.yue_pay_status = yue_pay_status;
            }

            public int getPay_weixin_open() {
                return pay_weixin_open;
            }

            public void setPay_weixin_open(int pay_weixin_open) {
                this.pay_weixin_open = pay_weixin_open;
            }

            public boolean isAli_pay_status() {
                return ali_pay_status;
            }

            public void setAli_pay_status(boolean ali_pay_status) {
                this.ali_pay_status = ali_pay_status;
            }

            public int getFriend_pay_status() {
                return friend_pay_status;
            }

            public void setFriend_pay_status(int friend_pay_status) {
                this.friend_pay_status = friend_pay_status;
            }
        }

        /**
         * Reduced user record used as the element type of DataBean's switchUserInfo list. It
         * repeats DataBean's 52 fields from uid to is_del with the same names and order, but lacks
         * the balance summaries, order data, feature flags and nested lists that follow them. It
         * neither extends nor references DataBean, and like the other beans it has only the
         * implicit no-argument constructor and plain accessors.
         */
        public static class SwitchUserInfoBean {

            private int uid;
            private String real_name;
            private int birthday;
            private String card_id;
            private String mark;
            private int partner_id;
            private int group_id;
            private String nickname;
            private String avatar;
            private String phone;
            private int add_time;
            private int last_time;
            /**
             * now_money and the other balance values stay Strings here too, so they need the same
             * null and parse handling as in DataBean.
             */
            private String now_money;
            private String green_point;
            private String green_point_release_date;
            private String brokerage_price;
            private int integral;
            private String exchange_point;
            private String exp;
            private int sign_num;
            private int status;
            private int level;
            private int agent_level;
            private int spread_open;
            private int spread_uid;
            private String spread_uids;
            private int spread_time;
            private String user_type;
            private int is_promoter;
            private int pay_count;
            private int spread_count;
            private String addres;
            /**
             * adminid is an int in this class, unlike DataBean's boolean. An unset value reads as
             * 0, and no accessor maps it to true or false.
             */
            private int adminid;
            private String login_type;
            private String record_phone;
            private int is_money_level;
            private int is_ever_level;
            private int overdue_time;
            private String uniqid;
            private int division_type;
            private int division_status;
            private int is_division;
            private int is_agent;
            private int is_staff;
            private int division_id;
            private int agent_id;
            private int staff_id;
            private int division_percent;
            private int division_change_time;
            private int division_end_time;
            private int division_invite;
            private int is_del;

            public int getUid() {
                return uid;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public String getReal_name() {
                return real_name;
            }

            public void setReal_name(String real_name) {
                this.real_name = real_name;
            }

            public int getBirthday() {
                return birthday;
            }

            public void setBirthday(int birthday) {
                this.birthday = birthday;
            }

            public String getCard_id() {
                return card_id;
            }

            public void setCard_id(String card_id) {
                this.card_id = card_id;
            }

            public String getMark() {
                return mark;
            }

            public void setMark(String mark) {
                this.mark = mark;
            }

            public int getPartner_id() {
                return partner_id;
            }

            public void setPartner_id(int partner_id) {
                this.partner_id = partner_id;
            }

            public int getGroup_id() {
                return group_id;
            }

            public void setGroup_id(int group_id) {
                this.group_id = group_id;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public int getAdd_time() {
                return add_time;
            }

            public void setAdd_time(int add_time) {
                this.add_time = add_time;
            }

            public int getLast_time() {
                return last_time;
            }

            public void setLast_time(int last_time) {
                this.last_time = last_time;
            }

            public String getNow_money() {
                return now_money;
            }

            public void setNow_money(String now_money) {
                this.now_money = now_money;
            }

            public String getGreen_point() {
                return green_point;
            }

            public void setGreen_point(String green_point) {
                this.green_point = green_point;
            }

            public String getGreen_point_release_date() {
                return green_point_release_date;
            }

            public void setGreen_point_release_date(String green_point_release_date) {
                this.green_point_release_date = green_point_release_date;
            }

            public String getBrokerage_price() {
                return brokerage_price;
            }

            public void setBrokerage_price(String brokerage_price) {
                this.brokerage_price = brokerage_price;
            }

            public int getIntegral() {
                return integral;
            }

            public void setIntegral(int integral) {
                this.integral = integral;
            }

            public String getExchange_point() {
                return exchange_point;
            }

            public void setExchange_point(String exchange_point) {
                this.exchange_point = exchange_point;
            }

            public String getExp() {
                return exp;
            }

            public void setExp(String exp) {
                this.exp = exp;
            }

            public int getSign_num() {
                return sign_num;
            }

            public void setSign_num(int sign_num) {
                this.sign_num = sign_num;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public int getLevel() {
                return level;
            }

            public void setLevel(int level) {
                this.level = level;
            }

            public int getAgent_level() {
                return agent_level;
            }

            public void setAgent_level(int agent_level) {
                this.agent_level = agent_level;
            }

            public int getSpread_open() {
                return spread_open;
            }

            public void setSpread_open(int spread_open) {
                this.spread_open = spread_open;
            }

            public int getSpread_uid() {
                return spread_uid;
            }

            public void setSpread_uid(int spread_uid) {
                this.spread_uid = spread_uid;
            }

            public String getSpread_uids() {
                return spread_uids;
            }

            public void setSpread_uids(String spread_uids) {
                this.spread_uids = spread_uids;
            }

            public int getSpread_time() {
                return spread_time;
            }

            public void setSpread_time(int spread_time) {
                this.spread_time = spread_time;
            }

            public String getUser_type() {
                return user_type;
            }

            public void setUser_type(String user_type) {
                this.user_type = user_type;
            }

            public int getIs_promoter() {
                return is_promoter;
            }

            public void setIs_promoter(int is_promoter) {
                this.is_promoter = is_promoter;
            }

            public int getPay_count() {
                return pay_count;
            }

            public void setPay_count(int pay_count) {
                this.pay_count = pay_count;
            }

            public int getSpread_count() {
                return spread_count;
            }

            public void setSpread_count(int spread_count) {
                this.spread_count = spread_count;
            }

            public String getAddres() {
                return addres;
            }

            public void setAddres(String addres) {
                this.addres = addres;
            }

            /**
             * Named getAdminid rather than isAdminid because the field is an int. Code written
             * against DataBean's isAdminid will not compile against this class.
             */
            public int getAdminid() {
                return adminid;
            }

            public void setAdminid(int adminid) {
                this.adminid = adminid;
            }

            public String getLogin_type() {
                return login_type;
            }

            public void setLogin_type(String login_type) {
                this.login_type = login_type;
            }

            public String getRecord_phone() {
                return record_phone;
            }

            public void setRecord_phone(String record_phone) {
                this.record_phone = record_phone;
            }

            public int getIs_money_level() {
                return is_money_level;
            }

            public void setIs_money_level(int is_money_level) {
                this.is_money_level = is_money_level;
            }

            public int getIs_ever_level() {
                return is_ever_level;
            }

            public void setIs_ever_level(int is_ever_level) {
                this.is_ever_level = is_ever_level;
            }

            public int getOverdue_time() {
                return overdue_time;
            }

            public void setOverdue_time(int overdue_time) {
                this.overdue_time = overdue_time;
            }

            public String getUniqid() {
                return uniqid;
            }

            public void setUniqid(String uniqid) {
                this.uniqid = uniqid;
            }

            public int getDivision_type() {
                return division_type;
            }

            public void setDivision_type(int division_type) {
                this.division_type = division_type;
            }

            public int getDivision_status() {
                return division_status;
            }

            public void setDivision_status(int division_status) {
                this.division_status = division_status;
            }

            public int getIs_division() {
                return is_division;
            }

            public void setIs_division(int is_division) {
                this.is_division = is_division;
            }

            public int getIs_agent() {
                return is_agent;
            }

            public void setIs_agent(int is_agent) {
                this.is_agent = is_agent;
            }

            public int getIs_staff() {
                return is_staff;
            }

            public void setIs_staff(int is_staff) {
                this.is_staff = is_staff;
            }

            public int getDivision_id() {
                return division_id;
            }

            public void setDivision_id(int division_id) {
                this.division_id = division_id;
            }

            public int getAgent_id() {
                return agent_id;
            }

            public void setAgent_id(int agent_id) {
                this.agent_id = agent_id;
            }

            public int getStaff_id() {
                return staff_id;
            }

            public void setStaff_id(int staff_id) {
                this.staff_id = staff_id;
            }

            public int getDivision_percent() {
                return division_percent;
            }

            public void setDivision_percent(int division_percent) {
                this.division_percent = division_percent;
            }

            public int getDivision_change_time() {
                return division_change_time;
            }

            public void setDivision_change_time(int division_change_time) {
                this.division_change_time = division_change_time;
            }

            public int getDivision_end_time() {
                return division_end_time;
            }

            public void setDivision_end_time(int division_end_time) {
                this.division_end_time = division_end_time;
            }

            public int getDivision_invite() {
                return division_invite;
            }

            public void setDivision_invite(int division_invite) {
                this.division_invite = division_invite;
            }

            /**
             * The last accessor of the mirrored block. Any field added to DataBean's uid-to-is_del
             * range needs a matching field and accessors here by hand if the two shapes are meant
             * to stay in step.
             */
            public int getIs_del() {
                return is_del;
            }

            public void setIs_del(int is_del) {
                this.is_del = is_del;
            }
        }
    }
}
