package com.belvezo.vetrax2.entity;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * Reply of GetBehaviors: the behaviours of the pet's plan.
 */
public class BehaviorPlanBean implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Behaviors")
    private List<BehaviorModelBean> behaviors;

    public List<BehaviorModelBean> getBehaviors() {
        return behaviors;
    }
}
