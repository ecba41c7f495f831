/*
 * Groups album photos by date: each element of "guiderAlbumList" in "Result" becomes a Newphotos
 * holding its date, its count and a list of PhotosModel items. The constructor does all the
 * parsing; total is the outer "total", while albumTotal sums the per-group counts. getPhotos
 * writes the list to the debug log on each call before returning it.
 */
package com.android.laidianyi.response;

import com.android.laidianyi.model.Newphotos;
import com.android.laidianyi.model.PhotosModel;
import com.u1city.module.common.JsonResponse;
import com.u1city.module.common.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewPhotosAnalysis extends JsonResponse {

    private ArrayList<Newphotos> photos = new ArrayList<Newphotos>();
    private int total;
    private int albumTotal;
    public NewPhotosAnalysis(JSONObject json)
    {
        super(json);
        try {
            JSONObject objRoot = new JSONObject(json.getString("Result"));
            total = objRoot.getInt("total");
            // With a total of 0 or less the group list is not read at all, so photos stays empty
            // and albumTotal stays 0.
            if(total > 0){
                JSONArray typeArray = objRoot.getJSONArray("guiderAlbumList");
                for(int i = 0 ; i < typeArray.length() ; i++){
                    Newphotos newphotos = new Newphotos();
                    JSONObject typeObj = typeArray.optJSONObject(i);
                    int count = typeObj.getInt("total");
                    // Counts come from each group's own "total", not from how many photos it
                    // lists; groups of 3 and 5 give albumTotal 8. The count is added before the
                    // group's photos are parsed, so a JSONException later in that group leaves it
                    // counted even though the group is not added.
                    albumTotal = albumTotal+count;
                    String albumDate = typeObj.getString("albumDate");
                    JSONArray albumArray = typeObj.getJSONArray("albumList");

                    ArrayList<PhotosModel> photosList = new ArrayList<PhotosModel>();
                    for(int j = 0;j< albumArray.length();j++){
                        JSONObject photoObj = (JSONObject)albumArray.opt(j);
                        PhotosModel pm = new PhotosModel();
                        pm.setAlbumDate(photoObj.getString("albumDate"));
                        pm.setAlbumPicId(photoObj.getInt("albumPicId")+"");
                        pm.setHalfUrl(photoObj.getString("halfUrl"));
                        pm.setUrl(photoObj.getString("url"));
                        photosList.add(pm);
                    }

                    newphotos.setAlbumDate(albumDate);
                    newphotos.setTotal(count);
                    newphotos.setAlbumList(photosList);
                    photos.add(newphotos);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getTotal() {
        return total;
    }

    public int getAlbumTotal() {
        return albumTotal;
    }
    public ArrayList<Newphotos> getPhotos() {
        LogUtil.debug("NewPhotosAnalysis",photos.toString());
        return photos;
    }
}
