/*
 * Holds compile-time constants for the network layer: server base addresses, two build switches,
 * and the names of the server actions the app calls. Every member is a public static final String
 * or boolean, so the class carries no state or behaviour. The base addresses end with a slash and
 * the action names have no leading one. Joining a base and a name by plain concatenation therefore
 * gives a well-formed path, such as a base ending in /cus/ followed by doLogin.
 */
package com.online.decoration.common;

/**
 * Only groups constants. Java inlines static final strings and booleans into the classes that read
 * them, so changing a value here takes effect only once those readers are recompiled.
 */
public class AppNetConfig {

    /**
     * 测试环境,线上环境,切换
     */
    public static final String URL = "https://www.shopdemo.example/cus/";
    /**
     * Test versus release switch, false here. Being a compile-time constant, it cannot be flipped
     * at runtime; changing it means rebuilding.
     */
    public static final boolean TEST = false;  //测试.线上打包

    /**
     * Holds the same address as URL. Nothing here derives one from the other, so both must be
     * edited together if the server address changes.
     */
    public static final String BASE_URL = "https://www.shopdemo.example/cus/";
    /**
     * A bare marker rather than an address. It has no scheme, host or trailing slash, so
     * concatenating it with an action name does not form a usable path the way the other base
     * constants do.
     */
    public static final String TEST_URL = "TEST";
    /**
     * The local development bases share one port and the /cus/ path and differ only in host.
     * Switching machines means choosing a different constant, not editing a path.
     */
    public static final String BASE_LOC_URL = "http://192.168.1.108:8888/cus/"; //本地服务器
    public static final String BASE_LOC_URL_M = "http://192.168.1.104:8888/cus/"; //本地服务器
    public static final String BASE_LOC_URL_N = "http://192.168.1.131:8888/cus/"; //本地服务器
    public static final String BASE_LOC_URL_TEST = "http://192.168.1.160:8888/cus/"; //本地服务器


    /**
     * Encryption switch, false here. Like TEST, it is fixed at build time, so enabling it needs a
     * rebuild rather than a setting.
     */
    public static final boolean AES = false;   //是否加密

    /* 下面是网络URL */
    public static final String WX_PAY="wxPay";//微信支付
    public static final String ALI_PAY="aliPay";//ali支付
    //新增加购物车
    public static final String INSERT_USER_SHOP="insertUserShop";//插入购物车
    public static final String ADD_RELATIONSHIP_GROUP="addRelationshipGroup";//添加相关者下
    public static final String MODIFY_RELATION="modifyRelation";//修改相关者分组
    public static final String ADD_INVITE_LIST="addInviteList";//填写邀请发送集合
    public static final String ADD_REPORT="addReport";//添加举报
    public static final String QUIT_AND_JOIN="quitAndJoin";//群组转移
    public static final String GET_COUNT_COMMENTS_BY_ID="getCountCommentsById";//统计评论
    public static final String GET_PRODUCT_COMMENT_BY_PRODUCT_ID="getProductCommentByProductId";//获取评论列表
    public static final String ADD_ORDER="addOrder";//加入购物车返回数据
    public static final String DELETE_USER_SHOP="deleteUserShop";//删除购物车
    public static final String UNBIND_OTHER="unbindOther";//绑定解除
    public static final String TO_LOGIN_OTHER="toLoginOther";//第三方登录
    public static final String DO_LOGIN="doLogin";//登录
    public static final String GET_INDEX_PRODUCTS="getIndexProducts";//获取首页数据
    public static final String GET_PRODUCT_LIST="getProductList";//根据二级品类查询商品列表
    public static final String GET_PRODUCT_BY_ID="getProductById";//获取商品详情
    public static final String GET_HOT_SEARCH_LIST="getHotSearchList";//获取热词
    public static final String GET_OPENED_CITY="getOpenedCity";//当前开通城市
    public static final String GET_HISTORY_CITY_BY_USER_ID="getHistoryCityByUserId";//浏览历史
    public static final String ADD_HISTORY_CITY="addHistoryCity";
    public static final String GET_BUSINESS_BY_ID="getBusinessById";//百科
    public static final String GET_CENTER_BY_CITY="getCenterByCity";//百科引导
    public static final String GET_PARENT_CATEGORIES="getParentCategories";//获取全部品类
    public static final String GET_BRAND_BY_CATEGORY_ID="getBrandByCategoryId";//品牌
    public static final String GET_SHOPS_BY_BRAND_ID="getShopsByBrandId";//选好店
    public static final String GET_BRAND_DETAIL_BY_ID="getBrandDetailById";
    public static final String GET_PRODUCT_SNAPSHOTS="getProductSnapshots";//搜索结果
    public static final String ADD_BOOKMARK="addBookmark";//添加收藏
    public static final String GET_ORDER_DETAIL_BY_ID="getOrderDetailById";// 订单详情
    public static final String GET_PRODUCT_ON_SALE_LIST="getProductOnSaleList";//促销活动
    public static final String REMOVE_BOOKMARK="removeBookmark";// (按ID)取消收藏
    public static final String RECOVER_BOOKMARK="recoverBookmark";// (按ID)恢复收藏
    public static final String GET_BOOKMARKS="getBookmarks";// 收藏列表
    public static final String DELETE_BOOKMARK="deleteBookmark";// 删除(按无用ID)
    public static final String USER_PIC_UPLOAD="userPicUpload";// 上传文件
    public static final String USER_DATA="userData";// 用户
    /**
     * The only action value containing a slash. It spans two segments, so after a base ending in
     * /cus/ it resolves one directory deeper than every other action here.
     */
    public static final String COMMON_UPLOAD="common/upload";// 公共上传文件夹
    public static final String ACCEPT_INVITE="acceptInvite";//接受邀请
    public static final String EXPEL_RELATION="expelRelation";//踢出好友
    public static final String REFUSE_INVITE="refuseInvite";//拒绝邀请
    public static final String DELETE_INVITE="deleteInvite";//删除邀请
    public static final String CANCEL_INVITE="cancelInvite";// 取消邀请
    public static final String LIST_INVITED_INFO="listInvitedInfo";// 邀请获取
    public static final String GET_RELATION_GROUP_BY_USER_ID="getRelationGroupByUserId";// 移到分组列表
    public static final String GET_RELATIONSHIPS_BY_USER_ID="getRelationshipsByUserId";// 相关者库
    public static final String USER_CAPTCHA_SEND="userCaptchaSend";//	用户-获取短信验证码
    public static final String REMIND_ME="remindMe";// 个人提醒
    public static final String COMMENT_ORDER="commentOrder";//评论
    public static final String SAVE_FEED_BACK_DATA="saveFeedBackData";//	意见反馈
    public static final String FIND_ORDER_STATUS="findOrderStatus";//	所有订单
    public static final String GET_PAY_METHODS="getPayMethods";//	支付方式
    public static final String FIND_USER_FIRST_PAGE_DATA="findUserFirstPageData";
    public static final String FIND_ORDER_ALL="findOrderAll";//	订单
    public static final String CHANGE_ORDER="changeOrder";//	状态转换
    public static final String CANCEL_REASON="cancelReason";//	取消订单理由
    public static final String FOOT_PRINT_PAGE="footPrintPage";//浏览商品
    public static final String SELECT_CATEGORY_LIST="selectCategoryList";//收获地址categoryList
    public static final String GET_FREIGHT="getFreight";//运费
    public static final String FIND_USER_ADDR_ALL="findUserAddrAll";//收获地址
    public static final String SAVE_USER_ADDR="saveUserAddr";//收获地址保存
    public static final String DELETE_USER_ADDR="deleteUserAddr";//收获地址删除
    public static final String GET_SEARCHES="getSearches";//获取搜索词
    public static final String GET_USER_SHOP_ALL="getUserShopAll";//购物车列表
    public static final String GET_USER_COIN_HISTORY="getUserCoinHistory";//我的余额
    public static final String GET_RELATION_TAGS="getRelationTags";//获取相关者tag
    public static final String CALCULATE_MONEY="calculateMoney";//去结算
    public static final String CHECK_MOBLE_CAPTCHA="checkMobleCaptcha";//支付是否短信验证
    public static final String SAVE_PAY_PASSWORD="savePayPassword";//支付设置密码
    public static final String UPDATE_PAY_PASSWORD="updatePayPassword";//修改支付密码
    public static final String CHECK_PAY_PASSWORD="checkPayPassword";//支付密码
    public static final String FIND_SHOP_RECOMM_PIC="findShopRecommPic";//推荐首页图
    public static final String GET_REPORT_TYPE_LIST="getReportTypeList";//举报
    /**
     * This entry and GET_PUSH_LIST share the same trailing label but are distinct strings, so one
     * cannot stand in for the other.
     */
    public static final String FIND_SHOP_COMMODITY_DATA="findShopCommodityData";//推荐
    public static final String GET_PUSH_LIST="getPushList";//推荐
    public static final String GET_SHOP_LABEL_DATA="getShopLabelData";//标签
    /**
     * This entry and FIND_BANNER_PAGE carry the same label yet name different actions; pick by
     * value, not by label.
     */
    public static final String FIND_PROPAGANDA_PAGE="findPropagandaPage";//广告
    public static final String FIND_BANNER_PAGE="findBannerPage";//广告
    public static final String FIND_ALL_CITY_TREE="findAllCityTree";//首页城市
}
