/*
 * Bottom-sheet debug screen that lists experiment suites bundled as JSON assets and lets a tester
 * force one variant of each suite on the device. onCreateView inflates the layout. initWidget then
 * ties the switch to EzalterClient.localDebug and a marker file, and initData parses every asset
 * under ezalter into LocalExpsBean rows for the RecyclerView. Picking a radio button rewrites that
 * suite's JSON in an external-storage directory keyed by package name, keeping the variants that
 * match the choice at flow 0 to 100, and then turns the switch on. mLocalDebugModeExpsBeans holds
 * the suites read back from that directory and is rebuilt before each write.
 */
package com.daltedex.business.func.debug;

import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.daltedex.business.R;
import com.daltedex.business.utils.JsonTools;
import com.daltedex.business.utils.Utils;
import com.daltedex.ezalter.EzalterClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalExpTestFragment extends BottomSheetDialogFragment {

    private View mRootView;
    private RecyclerView mRecyclerView;
    /**
     * Package-private; the adapter's listener sets it checked after each choice and null-checks it
     * first.
     */
    SwitchCompat mEzalterSwitchCompat;

    /**
     * Suites parsed from exp_suite* files in the debug directory; replaced with a fresh list by
     * updateLocalDebugModeData and read by checkRadioButtonChecked.
     */
    private List<LocalExpsBean> mLocalDebugModeExpsBeans;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.bbase_fragment_local_exp_test, container, false);

        // initWidget must run first: it looks up mRecyclerView, which initData's call to
        // updateRecyclerView uses straight away.
        initWidget();
        initData();

        return mRootView;

    }

    private void initWidget() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mEzalterSwitchCompat = mRootView.findViewById(R.id.debug_switch);
        // The switch starts from the shared static flag, so the sheet shows the state currently in
        // force.
        mEzalterSwitchCompat.setChecked(EzalterClient.localDebug);
        mEzalterSwitchCompat.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // The flag is written back first, then the marker file is created or deleted; the
            // boolean result of switchEzalterDebug is ignored.
            EzalterClient.localDebug = isChecked;
            switchEzalterDebug(EzalterClient.localDebug);
        });
    }


    private void initData() {
        List<LocalExpsBean> localExpsBeanList = new ArrayList<>();
        try {
            // If list returns null the method returns before updateRecyclerView, so the
            // RecyclerView gets no adapter and the disk snapshot is not loaded.
            String[] files = getContext().getAssets().list("ezalter");
            if (files == null) return;
            for (int i = 0, count = files.length; i < count; i++) {
                String jsonString = Utils.getFromAssets("ezalter/" + files[i]);
                // Assets that read as null are skipped; each other file becomes one row, in the
                // order list returned them.
                if (jsonString == null) continue;
                LocalExpsBean localExpsBean = JsonTools.fromJson(jsonString, LocalExpsBean.class);
                localExpsBeanList.add(localExpsBean);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        updateRecyclerView(localExpsBeanList);

        updateLocalDebugModeData();

    }

    /**
     * Rebuilds the list from scratch on each call, reading the debug directory (created if
     * missing) and keeping only names that begin with exp_suite, the prefix writeToFile uses;
     * files that fail to parse are dropped. For example, exp_suite_home.json is read and notes.txt
     * is ignored.
     */
    final void updateLocalDebugModeData() {
        mLocalDebugModeExpsBeans = new ArrayList<>();
        //无论开关放在哪我们都要拿到LocalDebug模式的数据的用于刷新
        String[] localDebugFilesList = getDebugEzalterPath().list();
        if (localDebugFilesList != null) {
            for (String fileName : localDebugFilesList) {
                if (fileName.startsWith("exp_suite")) {
                    LocalExpsBean item = readFromFile(fileName);
                    if (item != null) {
                        mLocalDebugModeExpsBeans.add(item);
                    }
                }
            }
        }
    }

    /**
     * The adapter closes over the list passed in, so rows show the asset data and do not change
     * when debug files are rewritten.
     */
    private void updateRecyclerView(final List<LocalExpsBean> list) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(getContext()).inflate(R.layout.bbase_local_exp_item, parent, false);
                return new LocalExpViewHolder(root);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                TextView diversion = holder.itemView.findViewById(R.id.diversion);
                RadioGroup expsRadioGroup = holder.itemView.findViewById(R.id.exps);
                LocalExpsBean bean = list.get(position);

                diversion.setText(bean.getDiversion());
                List<LocalExpsBean.ExpsBean> expsBeans = bean.getExps();
                // A recycled holder drops the buttons of the suite it showed before.
                expsRadioGroup.removeAllViews();
                // One radio button per variant, labelled with its exp_name; the checked-change
                // listener maps the chosen button back to a variant by comparing this text.
                for (LocalExpsBean.ExpsBean expsBean : expsBeans) {
                    AppCompatRadioButton radioButton = new AppCompatRadioButton(getContext());
                    radioButton.setText(expsBean.getExp_name());
                    expsRadioGroup.addView(radioButton);
                }

                //当radioButton checked时,将LocalExpsBean中 flow_left改为0 , flow_right 改为100
                //checked为true时需要set但是false时则不需要，并且因为是单选出现某个选项check则其它的为false因此我们应该用onCheckedChange
                expsRadioGroup.setOnCheckedChangeListener((g, id) -> {
                    // Reloads the on-disk snapshot before this choice is written.
                    updateLocalDebugModeData();

                    AppCompatRadioButton checkedButton = g.findViewById(id);
                    List<LocalExpsBean.ExpsBean> currentChecked = new ArrayList<>();
                    List<LocalExpsBean.ExpsBean> tempExps = bean.getExps();
                    // Each variant whose exp_name equals the button text gets flow_left 0 and
                    // flow_right 100, the whole range; for example, choosing B among A, B and C
                    // sets B to 0..100 and leaves A and C as loaded. The setters change the shared
                    // ExpsBean objects, so B stays at 0..100 in memory after later choices.
                    for (LocalExpsBean.ExpsBean exp : tempExps) {
                        if (exp.getExp_name().equals(checkedButton.getText().toString())) {
                            exp.setFlow_left(0);
                            exp.setFlow_right(100);
                            currentChecked.add(exp);
                        }
                    }
                    // If no name matched, bean keeps all its variants and the file is written with
                    // all of them.
                    if (!currentChecked.isEmpty()) {
                        bean.setExps(currentChecked);

                    }

                    // The file written here holds only the matched variants, since bean's list is
                    // swapped back only afterwards.
                    writeToFile(bean);
                    // All variants stay in the list for the next choice.
                    bean.setExps(tempExps);
                    // setChecked fires the switch listener when the switch was off, which sets the
                    // flag and creates the marker file.
                    if (mEzalterSwitchCompat != null) {
                        mEzalterSwitchCompat.setChecked(true);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return list.size();
            }
        });
    }

    /**
     * Scans the suites on disk for the first variant with the same exp_name and reports whether it
     * is forced to the full range; returns false when nothing matches. For example, a stored left
     * 0 and right 100 gives true, and left 0 with right 50 gives false.
     */
    private boolean checkRadioButtonChecked(LocalExpsBean.ExpsBean exps) {
        List<LocalExpsBean.ExpsBean> mExpsBeans = null;
        for (LocalExpsBean data : mLocalDebugModeExpsBeans) {
            //是否有同样的一个baseName
            mExpsBeans = data.getExps();
            for (LocalExpsBean.ExpsBean currentBean : mExpsBeans) {
                if (currentBean.getExp_name().equals(exps.getExp_name())) {
                    return currentBean.getFlow_left() == 0 && currentBean.getFlow_right() == 100;
                }
            }
        }
        return false;
    }

    /**
     * Lines are joined without separators before parsing; any IOException gives null, which
     * updateLocalDebugModeData skips.
     */
    private LocalExpsBean readFromFile(String fileName) {
        FileReader reader = null;
        BufferedReader bufferedReader = null;

        try {
            reader = new FileReader(new File(getDebugEzalterPath(), fileName));
            bufferedReader = new BufferedReader(reader);
            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = bufferedReader.readLine()) != null) {
                sb.append(line);
            }
            //JSON字符串转成对象
            return JsonTools.fromJson(sb.toString(), LocalExpsBean.class);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    final void writeToFile(LocalExpsBean bean) {
        FileOutputStream fileOutputStream = null;
        try {
            String newJsonStr = JsonTools.buildJsonStr(bean);
            Log.i("LocalExpTestFragment", "writeToFile: " + newJsonStr);
            // One file per suite, named from base_exp_name, so a new choice replaces the old one;
            // for example, base name home gives exp_suite_home.json.
            File file = new File(getDebugEzalterPath(), "exp_suite_" + bean.getBase_exp_name() + ".json");
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();

            fileOutputStream = new FileOutputStream(file);
            // getBytes uses the platform default charset; IO failures above are only logged.
            fileOutputStream.write(newJsonStr.getBytes());
            fileOutputStream.flush();
        } catch (IOException eo) {
            eo.printStackTrace();
        } finally {
            // Runs after a failed write too, so an opened stream is still closed.
            if (fileOutputStream != null)
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }


    }


    private File getDebugEzalterPath() {
        // The directory is the external storage root, then ezalter, then the package name; mkdirs
        // creates the parents on first use and its result is not checked.
        String externalPath = Environment.getExternalStorageDirectory().toString() + "/ezalter/" + getContext().getPackageName();
        File directory = new File(externalPath);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    //开关
    private boolean switchEzalterDebug(boolean checked) {
        // Keeps the marker file ezalter_local_debug in step with the switch: deletes it when off,
        // creates it when on. Returns the result of delete or create, true when the file is
        // already in the wanted state, and false when creation throws.
        String firstPath = Environment.getExternalStorageDirectory().toString() + "/ezalter/" + getContext().getPackageName();
        File file = new File(firstPath, "ezalter_local_debug");
        if (file.exists() && !checked) {
            return file.delete();
        } else if (!file.exists() && checked) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

}
