/*
 * Stores and loads per-image painting state (an ImageModel keyed by imageId, holding progress and
 * puzzle slices) through the DbManager singleton. The async methods updateOrSave and update run
 * their Sync counterparts on the RxJava io scheduler. They then hand a "success" or "failure"
 * string to the callback on the Android main thread. Each Sync write first looks the row up with
 * findByIdSync, then changes fields and writes the object back. When no row exists,
 * updateOrSaveSync inserts a new one through saveSync, while updateSync throws instead.
 */
package com.daltedex.module_pixelpaint.data;

import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.framework.Callback;
import com.daltedex.module_pixelpaint.puzzle.bean.PuzzleSlice;
import com.google.gson.Gson;
import com.litesuits.orm.db.assit.d;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class DbImageModel {

    /**
     * Any exception from updateOrSaveSync is caught and turned into "failure", so the stream never
     * reaches onError. Both paths emit one onNext before completing, so a non-null callback gets
     * one string per call.
     */
    public static void updateOrSave(String imageId, float progress, ArrayList<PuzzleSlice> slices, final Callback<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    updateOrSaveSync(imageId, progress, slices);
                    subscriber.onNext("success");
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onNext("failure");
                    subscriber.onCompleted();
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (callback != null) {
                            callback.call(s);
                        }
                    }
                });

    }

    /**
     * Same flow as updateOrSave, but an imageId with no stored row makes updateSync throw. The
     * callback then gets "failure" and no new row is created.
     */
    public static void update(String imageId, float progress, ArrayList<PuzzleSlice> slices, final Callback<String> callback) {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    updateSync(imageId, progress, slices);
                    subscriber.onNext("success");
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onNext("failure");
                    subscriber.onCompleted();
                }

            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        if (callback != null) {
                            callback.call(s);
                        }
                    }
                });
    }

    /**
     * Both paths keep the slice list and its Gson JSON text in step. For a new row, imageId is set
     * before saving so that a later findByIdSync can match it.
     */
    public static void updateOrSaveSync(String imageId, float progress, ArrayList<PuzzleSlice> slices) {
        ImageModel imageModel = findByIdSync(imageId);
        if (imageModel != null) {
            imageModel.progress = progress;
            imageModel.setPuzzleSlices(slices);
            imageModel.puzzleSlicesJson = new Gson().toJson(slices);
            DbManager.getInstance().update(imageModel);
        } else {
            imageModel = new ImageModel();
            imageModel.imageId = imageId;
            imageModel.progress = progress;
            imageModel.setPuzzleSlices(slices);
            imageModel.puzzleSlicesJson = new Gson().toJson(slices);
            saveSync(imageModel);
        }

    }

    /**
     * Throws RuntimeException when no row matches imageId, which the async update turns into
     * "failure".
     */
    public static void updateSync(String imageId, float progress, ArrayList<PuzzleSlice> slices) {
        ImageModel imageModel = findByIdSync(imageId);
        if (imageModel == null) throw new RuntimeException();
        imageModel.progress = progress;
        imageModel.setPuzzleSlices(slices);
        imageModel.puzzleSlicesJson = new Gson().toJson(slices);
        DbManager.getInstance().update(imageModel);
    }

    /**
     * Changes only progress; the stored slices and their JSON are left as they are.
     */
    public static void updateSync(String imageId, float progress) {
        ImageModel imageModel = findByIdSync(imageId);
        if (imageModel == null) throw new RuntimeException();
        imageModel.progress = progress;
        DbManager.getInstance().update(imageModel);
    }

    /**
     * Returns every row whose imageId column equals id, while findByIdSync keeps only the first
     * one.
     */
    public static List<ImageModel> findListByIdSync(String id) {
        return DbManager.getInstance().getDb().a(new d(ImageModel.class).a("imageId", id));
    }

    /**
     * Returns null when the query gives null or an empty list; when several rows match, only
     * element 0 is used.
     */
    public static ImageModel findByIdSync(String id) {
        List models = DbManager.getInstance().getDb().a(new d(ImageModel.class).a("imageId", id));
        if (models == null || models.isEmpty()) {
            return null;
        }
        ImageModel imageModel = (ImageModel) models.get(0);
        if (imageModel != null) {
            imageModel.getPuzzleSlices();
        }
        return imageModel;
    }

    public static boolean saveSync(List<ImageModel> models) {
        // Counts the returned value as success only when it is neither -1 nor 0, so 3 gives true
        // and 0 gives false.
        int count = DbManager.getInstance().getDb().a(models);
        return count != -1 && count != 0;
    }

    public static boolean saveSync(ImageModel model) {
        // Same rule for a single model: an insert id of 5 gives true, while -1 or 0 gives false.
        long insertId = DbManager.getInstance().getDb().a(model);
        return insertId != -1 && insertId != 0;
    }

    /**
     * Reads every ImageModel row through DbManager.query with no filter.
     */
    public static List<ImageModel> findAllSync() {
        return DbManager.getInstance().query(ImageModel.class);
    }
}
