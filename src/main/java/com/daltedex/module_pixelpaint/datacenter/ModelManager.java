/*
 * Wraps ProduceHelper as a singleton over city and image data. initData loads and parses the data
 * off the main thread, sets the init flag on success and tells init listeners the outcome. Query
 * methods pass straight to ProduceHelper and do not check that flag. Mutating methods forward to
 * ProduceHelper and then notify change listeners with the affected image or city level.
 */
package com.daltedex.module_pixelpaint.datacenter;

import android.text.TextUtils;
import android.util.Pair;

import com.daltedex.base.tplog.TLog;
import com.daltedex.module_pixelpaint.datacenter.listener.DataChangedListener;
import com.daltedex.module_pixelpaint.datacenter.listener.DataInitListener;
import com.daltedex.module_pixelpaint.datacenter.model.CityLevel;
import com.daltedex.module_pixelpaint.datacenter.model.CityModel;
import com.daltedex.module_pixelpaint.datacenter.model.HomeBean;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class ModelManager {
    public static final String TAG = "ModelManager";
    /**
     * Created lazily by the synchronized getInstance.
     */
    public static ModelManager sInst;
    /**
     * Each listener list holds a listener at most once: register ignores duplicates and unregister
     * ignores absent ones.
     */
    private ArrayList<DataInitListener> mDataInitListeners = new ArrayList<>();
    private ArrayList<DataChangedListener> mDataChangedListeners = new ArrayList<>();
    /**
     * Set on the main thread after a successful load; nothing in this class sets it back to false.
     */
    private boolean mIsInit;
    /**
     * Written on the io thread in initData; here it is only tested for null.
     */
    private HomeBean mHomebean;
    private ProduceHelper mProduceHelper = new ProduceHelper();

    /**
     * Synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized ModelManager getInstance() {
        if (sInst == null) {
            sInst = new ModelManager();
        }
        return sInst;
    }

    public void registerDataInitListener(DataInitListener listener) {
        if (!mDataInitListeners.contains(listener)) {
            mDataInitListeners.add(listener);
        }
    }

    public void unregisterDataInitListener(DataInitListener listener) {
        if (mDataInitListeners.contains(listener)) {
            mDataInitListeners.remove(listener);
        }
    }

    public void registerDataChangedListener(DataChangedListener listener) {
        if (!mDataChangedListeners.contains(listener)) {
            mDataChangedListeners.add(listener);
        }
    }

    public void unregisterDataChangedListener(DataChangedListener listener) {
        if (mDataChangedListeners.contains(listener)) {
            mDataChangedListeners.remove(listener);
        }
    }

    public boolean isInit() {
        return mIsInit;
    }

    /**
     * Copying and parsing run on the io scheduler, and the result is delivered on the main thread,
     * so listeners run there. mIsInit is set only when parsing yields a HomeBean. A null result
     * or an exception notifies failure. The returned Subscription lets the caller unsubscribe.
     */
    public Subscription initData() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {

                // The string from checkToCopy is passed straight to parseDataInfo.
                String dataInfo = mProduceHelper.checkToCopy();
                mHomebean = mProduceHelper.parseDataInfo(dataInfo);

                // A null parse result becomes false, so onNext reports it as a failure and not as
                // an error.
                if (mHomebean == null) {
                    return Observable.just(false);
                }
                return Observable.just(true);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        notifyInitFailed();
                    }

                    @Override
                    public void onNext(Boolean state) {

                        if (!state) {
                            notifyInitFailed();
                        } else {
                            mIsInit = true;
                            notifyInitSuccess();
                        }

                    }
                });
    }

    /**
     * 根据城市名获取城市信息
     * @param cityName 城市名
     * @return 城市信息
     */
    public CityModel getCityByName(String cityName) {
        return mProduceHelper.getCity(cityName);
    }

    /**
     * 根据材料id获取图案信息
     */
    public ImageModel getImageByMaterialId(String materialId) {
        return mProduceHelper.getImage(materialId);
    }

    /**
     * 根据升级城市等级的key获取城市等级信息
     * @param key 升级城市等级的key
     * @return 城市等级信息
     */
    public CityLevel getCityLevel(String key) {
        return mProduceHelper.getLevel(key);
    }

    /**
     * 更新图片画画进度
     * @param materialId 图片的id
     * @param newProgress 新的画画进度
     */
    public void updateImageProgress(String materialId, float newProgress) {

        // pair.first is the id of an image to refresh (empty means none) and pair.second a changed
        // level or null; each is notified separately, image first.
        Pair<String, CityLevel> pair = mProduceHelper.updateImageProgress(materialId, newProgress);

        if (!TextUtils.isEmpty(pair.first)) {
            notifyImageDataChanged(pair.first);
        }
        if(null != pair.second){
            notifyLevelDataChanged(pair.second);
        }
    }

    /**
     * 执行升级城市
     * @param cityName 升级城市等级的key
     */
    public void doCityLevelUpgrade(String cityName) {
        CityLevel cityLevel = mProduceHelper.doCityLevelUpgrade(cityName);
        // A null level means nothing changed, so no listener is told.
        if (cityLevel != null) {
            notifyLevelDataChanged(cityLevel);
        }
    }

    /**
     * 解锁图案
     * @param materialId 图案的id
     */
    public void unlockImage(String materialId) {
        // ProduceHelper returns the id of the image it unlocked; an empty id means no change and
        // no notification.
        String unlockMaterialId = mProduceHelper.unlockImage(materialId);
        if(!TextUtils.isEmpty(unlockMaterialId)){
            notifyImageDataChanged(unlockMaterialId);
        }
    }

    /**
     * 解锁城市
     * @param cityName 城市名
     */
    public void unlockCity(String cityName) {
        // Unlocking a city notifies image listeners with the returned id, not level listeners.
        String unlockMaterialId = mProduceHelper.unlockCity(cityName);
        if(!TextUtils.isEmpty(unlockMaterialId)){
            notifyImageDataChanged(unlockMaterialId);
        }
    }

    /**
     * 获取所有城市信息
     * @return 所有城市信息
     */
    public List<CityModel> getCurrentAllCities() {
        return mProduceHelper.getCities();
    }

    /**
     * 获取临近的城市名
     * @return 临近的城市名
     */
    public String getNearbyCityName() {
        return mProduceHelper.getNearByCityName();
    }

    /**
     * 获取任务图案的id
     * @param position 位置
     * @return 任务图案的id
     */
    public String getImageByMissionPostion(int position) {
        return mProduceHelper.getImageByMissionPostion(position);
    }

    /**
     * 获取任务城市名
     * @param position 位置
     * @return 任务城市名
     */
    public String getCityByMissionPosition(int position) {
        return mProduceHelper.getCityByMissionPosition(position);
    }

    private void notifyInitFailed() {
        // Called on the main thread from the initData observer.
        for (DataInitListener listener : mDataInitListeners) {
            listener.onInitFailed();
        }
    }

    private void notifyInitSuccess() {
        for (DataInitListener listener : mDataInitListeners) {
            listener.onInitSuccess();
        }
    }

    /**
     * LotteryHelper compares the city mission position with this count to decide whether all tasks
     * are complete.
     */
    public int getAllCityCount(){
        return mProduceHelper.getCityCount();
    }

    /**
     * LotteryHelper uses this count to decide when image slots have run past the mission list.
     */
    public int getAllImageCount(){
        return mProduceHelper.getImageCount();
    }

    private void notifyImageDataChanged(String materialId) {
        // The image is read again from ProduceHelper, so listeners receive its current model
        // rather than just the id.
        ImageModel imageModel = mProduceHelper.getImage(materialId);
        for (DataChangedListener listener : mDataChangedListeners) {
            listener.onImageDataChanged(imageModel);
        }
    }

    private void notifyLevelDataChanged(CityLevel cityLevel){
        // Both callers check for null before calling, so cityLevel.progress can be read here.
        TLog.e("kai", "" + cityLevel.progress + "|||");
        for (DataChangedListener listener : mDataChangedListeners) {
            listener.onLevelInfoChanged(cityLevel);
        }
    }



}
